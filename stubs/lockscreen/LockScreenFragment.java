// Replacement for the PIN lock-screen library's lock-screen fragment (com.beautycoder.pflockscreen,
// not served by the registries): only the members the app calls.
package lockscreen;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * PIN pad screen. In create mode a full code is encoded and handed to the code-create listener.
 * In auth mode a full code is checked against the encoded PIN and the login listener is told
 * whether it matched; a wrong code is cleared.
 */
public class LockScreenFragment extends Fragment {

    /** Gets the encoded form of a newly created code. */
    public interface OnCodeCreateListener {
        void onCodeCreated(String encodedCode);
    }

    /** Told whether an entered code matched. */
    public interface OnLoginListener {
        void onCodeInputSuccessful();

        void onPinLoginFailed();
    }

    public LockScreenConfiguration configuration;
    public OnCodeCreateListener codeCreateListener;
    public OnLoginListener loginListener;
    public View.OnClickListener leftButtonListener;
    public String encodedPinCode = "";
    public StringBuilder code = new StringBuilder();
    public TextView tvTitle;
    public TextView tvCode;
    public TextView tvError;

    public void setConfiguration(LockScreenConfiguration configuration) {
        this.configuration = configuration;
        if (tvTitle != null) {
            tvTitle.setText(configuration.title);
        }
    }

    public void setCodeCreateListener(OnCodeCreateListener listener) {
        this.codeCreateListener = listener;
    }

    public void setLoginListener(OnLoginListener listener) {
        this.loginListener = listener;
    }

    public void setEncodedPinCode(String encodedPinCode) {
        this.encodedPinCode = encodedPinCode;
    }

    public void setOnLeftButtonClickListener(View.OnClickListener listener) {
        this.leftButtonListener = listener;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (configuration == null) {
            configuration = new LockScreenConfiguration.Builder(getContext()).build();
        }
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(dp(24), dp(48), dp(24), dp(24));

        tvTitle = new TextView(getContext());
        tvTitle.setText(configuration.title);
        tvTitle.setTextColor(Color.rgb(33, 33, 33));
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tvTitle.setGravity(Gravity.CENTER);
        root.addView(tvTitle);

        tvCode = new TextView(getContext());
        tvCode.setTextColor(Color.rgb(21, 101, 192));
        tvCode.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        tvCode.setGravity(Gravity.CENTER);
        tvCode.setPadding(0, dp(24), 0, dp(8));
        root.addView(tvCode);

        tvError = new TextView(getContext());
        tvError.setTextColor(Color.rgb(211, 47, 47));
        tvError.setGravity(Gravity.CENTER);
        root.addView(tvError);

        String[][] keys = {{"1", "2", "3"}, {"4", "5", "6"}, {"7", "8", "9"}, {"", "0", "⌫"}};
        for (String[] row : keys) {
            LinearLayout line = new LinearLayout(getContext());
            line.setOrientation(LinearLayout.HORIZONTAL);
            line.setGravity(Gravity.CENTER);
            for (String key : row) {
                Button button = new Button(getContext());
                button.setText(key);
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                // The bottom-left key is always hidden here, even when the configuration asks for
                // a fingerprint; the library shows its fingerprint button in that place.
                button.setVisibility(key.isEmpty() ? View.INVISIBLE : View.VISIBLE);
                button.setOnClickListener(v -> onKey(key));
                line.addView(button, new LinearLayout.LayoutParams(dp(80), dp(64)));
            }
            root.addView(line);
        }

        if (configuration.leftButton != null && !configuration.leftButton.isEmpty()) {
            TextView tvLeft = new TextView(getContext());
            tvLeft.setText(configuration.leftButton);
            tvLeft.setTextColor(Color.rgb(21, 101, 192));
            tvLeft.setPadding(dp(16), dp(16), dp(16), dp(16));
            tvLeft.setOnClickListener(v -> {
                if (leftButtonListener != null) {
                    leftButtonListener.onClick(v);
                }
            });
            root.addView(tvLeft);
        }
        showCode();
        return root;
    }

    /**
     * A digit is added, or the last one removed; a full code is then handled.
     */
    public void onKey(String key) {
        if ("⌫".equals(key)) {
            if (code.length() > 0) {
                code.deleteCharAt(code.length() - 1);
            }
        } else if (code.length() < configuration.codeLength) {
            code.append(key);
            tvError.setText("");
        }
        showCode();
        if (code.length() == configuration.codeLength) {
            onCodeComplete(code.toString());
        }
    }

    public void onCodeComplete(String pin) {
        try {
            if (configuration.mode == LockScreenConfiguration.MODE_CREATE) {
                String encoded = PinCodeHelper.getInstance().encodePin(getContext(), pin);
                if (codeCreateListener != null) {
                    codeCreateListener.onCodeCreated(encoded);
                }
            } else if (PinCodeHelper.getInstance().checkPin(getContext(), pin, encodedPinCode)) {
                if (loginListener != null) {
                    loginListener.onCodeInputSuccessful();
                }
            } else {
                code.setLength(0);
                showCode();
                tvError.setText("Wrong pin code");
                if (loginListener != null) {
                    loginListener.onPinLoginFailed();
                }
            }
        } catch (PinSecurityException e) {
            code.setLength(0);
            showCode();
            tvError.setText(e.getMessage());
        }
    }

    private void showCode() {
        StringBuilder dots = new StringBuilder();
        for (int i = 0; i < configuration.codeLength; i++) {
            dots.append(i < code.length() ? "●" : "○");
        }
        tvCode.setText(dots.toString());
    }
}
