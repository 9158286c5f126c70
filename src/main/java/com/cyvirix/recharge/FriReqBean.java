package com.cyvirix.recharge;

/**
 * A friend request record, stored by DatabaseHandler like Contact.
 */
public class FriReqBean {

    //private variables
    int _id;
    String MyID;
    String UserId;
    String UserFullName;
    String ProfilePicture;
    String UserName;
    String Country;
    String Gender;
    String SeenStatus;
    String IsAccepted;

    // Empty constructor
    public FriReqBean(){

    }

    public void setID(int id){
        this._id = id;
    }

    public String getMyID(){
        return this.MyID;
    }

    public void setMyID(String myID){
        this.MyID = myID;
    }

    public String getUserId(){
        return this.UserId;
    }

    public void setUserId(String userId){
        this.UserId = userId;
    }

    public String getUserFullName(){
        return this.UserFullName;
    }

    public void setUserFullName(String userFullName){
        this.UserFullName = userFullName;
    }

    public String getProfilePicture(){
        return this.ProfilePicture;
    }

    public void setProfilePicture(String profilePicture){
        this.ProfilePicture = profilePicture;
    }

    public String getUserName(){
        return this.UserName;
    }

    public void setUserName(String userName){
        this.UserName = userName;
    }

    public String getCountry(){
        return this.Country;
    }

    public void setCountry(String country){
        this.Country = country;
    }

    public String getGender(){
        return this.Gender;
    }

    public void setGender(String gender){
        this.Gender = gender;
    }

    public String getSeenStatus(){
        return this.SeenStatus;
    }

    public void setSeenStatus(String seenStatus){
        this.SeenStatus = seenStatus;
    }

    public String getIsAccepted(){
        return this.IsAccepted;
    }
}
