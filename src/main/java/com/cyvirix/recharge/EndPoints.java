/*
 * Fixed server base addresses; request paths such as "Electricity" are appended to BASE_URL.
 */
package com.cyvirix.recharge;

public class EndPoints
{
    public static final String BASE_URL = "https://pay.example/SampleApi/api/";

    public static final String PLAN_URL = "http://plans.example/";
}
