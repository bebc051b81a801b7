/*
 * On launch, a stored uid sends the user straight to MainActivity. Otherwise the screen waits for
 * the policy checkbox, starts the Google sign-in intent, and onActivityResult passes a successful
 * account to registerAccount. registerAccount posts the account to the backend. On a reply with a
 * non-empty uuid, it saves that uid with the mail and two flags in AppSession before opening
 * MainActivity. The checkbox is the only gate before sign-in, and the policy dialog's buttons set
 * or clear it as well.
 */
package com.lanviza;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.lanviza.utils.App;
import com.lanviza.utils.AppSession;
import com.lanviza.utils.Preferences;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sign-in: the privacy policy must be accepted, then Google sign-in; the account is registered at
 * the backend, whose reply gives the user id and the WhatsApp and ads switches the main screen reads.
 */
public class LoginActivity extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener {

    /**
     * Request code that ties the sign-in intent to onActivityResult; results under any other code
     * are ignored here.
     */
    private static final int RC_SIGN_IN = 9001;

    CheckBox checkBox;
    private GoogleApiClient googleApiClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A stored uid is the login: go straight on to the main screen.
        if (!AppSession.getInstance(getBaseContext()).getString(Preferences.USER_UID).isEmpty()) {
            startActivity(new Intent(LoginActivity.this, MainActivity.class));
            finish();
            // Returning stops the layout and the sign-in client from being set up on an activity
            // that is already finishing.
            return;
        }
        setContentView(R.layout.activity_login);

        checkBox = findViewById(R.id.checkbox_policy);
        findViewById(R.id.checkbox_text).setOnClickListener(v -> showPolicyDialog());

        GoogleSignInOptions googleSignInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();
        // enableAutoManage connects and disconnects the client with this activity's lifecycle and
        // sends connection failures to onConnectionFailed.
        googleApiClient = new GoogleApiClient.Builder(this).enableAutoManage(this, this).addApi(Auth.GOOGLE_SIGN_IN_API, googleSignInOptions).build();

        findViewById(R.id.btn_loginIn).setOnClickListener(v -> {
            // If the box is not ticked, only a toast is shown and no sign-in starts.
            if (!checkBox.isChecked()) {
                Toast.makeText(LoginActivity.this, getString(R.string.privacy_policy_required), Toast.LENGTH_SHORT).show();
            } else {
                startActivityForResult(Auth.GoogleSignInApi.getSignInIntent(googleApiClient), RC_SIGN_IN);
            }
        });
    }

    /**
     * Shows the stored policy text and its update note in a dialog. Accept ticks the checkbox and
     * Decline clears it, and both close the dialog.
     */
    private void showPolicyDialog() {
        final Dialog policyDialog = new Dialog(this);
        policyDialog.setTitle(getString(R.string.privacy_policy));
        policyDialog.setContentView(R.layout.dialog_privacy_policy);

        TextView policyText = policyDialog.findViewById(R.id.dialog_policy_text);
        TextView policyUpdate = policyDialog.findViewById(R.id.dialog_policy_update);
        // Both texts are read from AppSession; this class never writes these two keys.
        policyText.setText(AppSession.getInstance(getBaseContext()).getString(Preferences.POLICY));
        policyUpdate.setText(AppSession.getInstance(getBaseContext()).getString(Preferences.POLICY_UPDATE));

        policyDialog.findViewById(R.id.bt_accept).setOnClickListener(v -> {
            checkBox.setChecked(true);
            policyDialog.dismiss();
        });
        policyDialog.findViewById(R.id.bt_decline).setOnClickListener(v -> {
            checkBox.setChecked(false);
            policyDialog.dismiss();
        });
        policyDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            // Any failure, whether a null result, an unsuccessful one or one without an account,
            // shows login_failed and leaves the user on this screen to try again.
            if (result != null && result.isSuccess() && result.getSignInAccount() != null) {
                registerAccount(result.getSignInAccount());
            } else {
                Toast.makeText(LoginActivity.this, getString(R.string.login_failed), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void registerAccount(GoogleSignInAccount account) {
        // Uses the request queue from App, not a new queue per call as the coin purchase screen
        // does.
        RequestQueue requestQueue = App.getRequestQueue(LoginActivity.this);
        // Registration endpoint under the same base URL string as the purchase report.
        String URL = getString(R.string.analyst_api) + "UyeKayit";

        Map<String, String> jsonValues = new HashMap<String, String>();
        jsonValues.put("email", account.getEmail());
        jsonValues.put("name", account.getDisplayName());
        // The email, display name and Google id form the JSON body.
        jsonValues.put("google_id", account.getId());

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, URL, new JSONObject(jsonValues),
                response -> {
                    try {
                        String uid = response.getString("uuid");
                        // An empty uuid means the backend gave no account, so nothing is stored
                        // and the user stays here.
                        if (uid.isEmpty()) {
                            Toast.makeText(LoginActivity.this, getString(R.string.login_failed), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The stored uid is what onCreate checks on the next launch, so from here
                        // on the sign-in screen is skipped.
                        AppSession.getInstance(getBaseContext()).setString(Preferences.USER_UID, uid);
                        AppSession.getInstance(getBaseContext()).setString(Preferences.USER_MAIL, account.getEmail());
                        AppSession.getInstance(getBaseContext()).setString(Preferences.WHATSAPP_OK, response.getString("whatsapp_ok"));
                        AppSession.getInstance(getBaseContext()).setString(Preferences.ADS_OK, response.getString("ads_ok"));
                        startActivity(new Intent(LoginActivity.this, MainActivity.class));
                        finish();
                    } catch (JSONException e) {
                        // A reply missing one of the keys read above throws JSONException and
                        // shows login_failed.
                        Toast.makeText(LoginActivity.this, getString(R.string.login_failed), Toast.LENGTH_SHORT).show();
                    }
                }, error -> Toast.makeText(LoginActivity.this, getString(R.string.network_offline), Toast.LENGTH_SHORT).show()) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("Authorization", App.getAppCert(LoginActivity.this.getBaseContext()));
                return headers;
            }
        };
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Connection failures of the auto-managed client are ignored, and the sign-in button stays
     * available.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {}
}
