package cn.nortetro.ota;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import cn.nortetro.ota.entry.extra.LoginActivity;

import org.robolectric.RuntimeEnvironment;

import apphost.Host;

/**
 * Logs a user in the way a person does: LoginActivity, the code the server "sent", then login.
 */
public final class LoggedIn {

    private LoggedIn() {
    }

    public static void as(Host host, String phone) {
        on(host, host.open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)), phone);
    }

    /** Logs in on a login screen that is open, such as one the app opened itself. */
    public static void on(Host host, Activity login, String phone) {
        ((EditText) login.findViewById(R.id.login_inputphone)).setText(phone);
        login.findViewById(R.id.login_getcode).performClick();
        host.settle();
        ((EditText) login.findViewById(R.id.login_inputcode)).setText(host.server.smsCode(phone));
        login.findViewById(R.id.login_go).performClick();
        host.settle();
    }
}
