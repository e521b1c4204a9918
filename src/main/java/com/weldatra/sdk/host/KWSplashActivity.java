/*
 * Gates the game on privacy-policy consent stored as a boolean in the host context's "USER_DATA"
 * preferences. If consent is already recorded the activity finishes at once; otherwise it shows a
 * consent view whose HTML text carries a clickable link. Agreeing saves the flag and finishes,
 * while declining only shows a toast and keeps the view up. Subclasses supply the host activity
 * through getHostContext.
 */
package com.weldatra.sdk.host;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

public abstract class KWSplashActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kwsplash);
        // Reads the same file and key that splashInitFinish writes, so after one agreement later
        // launches skip the consent view.
        SharedPreferences userDataPref = getHostContext().getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        boolean isAgree = userDataPref.getBoolean("PRE_PRIVACY_POLICY_READ", false);
        if (isAgree) {
            splashInitFinish();
        }else{
            View yinsiView = findViewById(R.id.yinsiView);
            yinsiView.setVisibility(View.VISIBLE);
            TextView tv_content = findViewById(R.id.tv_content);
            Button tv_confirm = findViewById(R.id.tv_confirm);
            TextView tv_cancel = findViewById(R.id.tv_cancel);
            //设置隐私协议文本
            String agreementText = "<font color='#555555'>欢迎使用星途游戏，请先阅读</font>" +
                    "<font color=\"#923DE5\"><a href='http://wap.agreement.example/v1/index/agreement?source=Agreement&game_id=713&is_android=1'>" +
                    "《用户协议和隐私政策》</a></font>" +
                    "<font color='#555555'>为了能及时准确地为您上传游戏角色信息，我们需获取您的设备信息、日志信息、存储信息。" +
                    "我们将在您同意后获取信息，您的信息不会用于其他用途，请放心使用。</font>";
            // fromHtml renders the colors and link, and LinkMovementMethod makes the link respond
            // to taps.
            tv_content.setText(Html.fromHtml(agreementText));
            tv_content.setMovementMethod(LinkMovementMethod.getInstance());
            //同意
            tv_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    splashInitFinish();
                }
            });
            //不同意
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Declining leaves the activity open, so the only way past this screen is to
                    // agree.
                    Toast.makeText(KWSplashActivity.this, "请同意隐私政策后游戏", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public void splashInitFinish() {
        SharedPreferences userDataPref = getHostContext().getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        // commit writes synchronously, so the flag is saved before the activity finishes.
        userDataPref.edit()
                .putBoolean("PRE_PRIVACY_POLICY_READ", true)
                .commit();
        // Zero animation ids make the splash close without a transition.
        overridePendingTransition(0, 0);
        KWSplashActivity.this.finish();
    }


    /**
     * Called in onCreate and splashInitFinish; the returned activity decides whose preferences
     * hold the consent flag.
     */
    public abstract Activity getHostContext();

}
