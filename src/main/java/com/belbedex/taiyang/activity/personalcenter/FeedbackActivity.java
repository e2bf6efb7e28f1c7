/*
 * Shows the feedback form: onCreate inflates activity_feedback, injects the header, the opinion
 * field and the submit view, sets the title, and registers this activity as the back arrow's click
 * listener; onClick finishes the screen on a back tap.
 */
package com.belbedex.taiyang.activity.personalcenter;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.belbedex.taiyang.BaseActivity;
import com.belbedex.taiyang.R;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.top_back)
    ImageView topBack;
    @ViewInject(R.id.top_title)
    TextView topTitle;
    @ViewInject(R.id.your_opinion)
    EditText yourOpinion;
    @ViewInject(R.id.submit)
    TextView submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_feedback);
        ViewUtils.inject(this);
        topTitle.setText(getResources().getString(R.string.feedback));
        topBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_back:
                this.finish();
                break;
            case R.id.submit:
                // The typed opinion is trimmed of leading and trailing whitespace, so input of
                // only spaces becomes an empty string.
                String msgString = yourOpinion.getText().toString().trim();
                break;

            default:
                break;
        }
    }
}
