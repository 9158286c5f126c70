package payment.gateway;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the online payment gateway that AddFundsOnlineAct was written for: a billing
 * service, which is not rebuilt. It takes the payment and answers unpaid; only a test's own call
 * to {@link #setAnswerPaid} makes it answer paid.
 */
public final class PaymentGateway {

    /** The gateway's answer for one payment. */
    public interface Callback {
        void onResult(boolean paid, String message);
    }

    private static boolean answerPaid;

    private PaymentGateway() {
    }

    /** For tests only: the app never calls this. */
    public static void setAnswerPaid(boolean paid) {
        answerPaid = paid;
    }

    /** Answers on the main thread, as a gateway's result comes back to the activity. */
    public static void pay(Activity activity, String txnId, double amount, String name, String email,
                           String mobile, String description, final Callback callback) {
        final boolean paid = answerPaid;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(paid, paid ? "Payment received" : "Payment was not completed");
            }
        });
    }
}
