package standin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Stand-in for the Google, Facebook, LINE and Naver sign-in screens, which can't be reached here:
 * asks for the account id, remembers the last one per platform and returns it; signing out forgets it.
 */
public class SignInActivity extends Activity {
    public static final String EXTRA_PLATFORM = "platform";
    public static final String EXTRA_ACCOUNT_ID = "account_id";

    private static SharedPreferences accounts(Context context) {
        return context.getSharedPreferences("sign_in_stand_in", MODE_PRIVATE);
    }

    public static Intent intent(Context context, String platform) {
        return new Intent(context, SignInActivity.class).putExtra(EXTRA_PLATFORM, platform);
    }

    public static void signOut(Context context, String platform) {
        accounts(context).edit().remove(platform).apply();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String platform = getIntent().getStringExtra(EXTRA_PLATFORM);
        setTitle("Sign in: " + platform);
        EditText input = new EditText(this);
        input.setHint(platform + " account id");
        input.setText(accounts(this).getString(platform, ""));
        Button signIn = new Button(this);
        signIn.setText("Sign in");
        signIn.setOnClickListener(v -> {
            String id = input.getText().toString().trim();
            accounts(this).edit().putString(platform, id).apply();
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_PLATFORM, platform).putExtra(EXTRA_ACCOUNT_ID, id));
            finish();
        });
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(input);
        layout.addView(signIn);
        setContentView(layout);
    }
}
