package com.belbedex.taiyang.activity.contact;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.belbedex.taiyang.BaseActivity;
import com.belbedex.taiyang.R;
import com.belbedex.taiyang.activity.contact.adapter.TradeSalesAdapter;

public class TradeSalesActivity extends BaseActivity {

    @ViewInject(R.id.top_back)
    ImageView topBack;

    @ViewInject(R.id.top_title)
    TextView topTitle;

    /**
     * Index order is the contract with PeopleActivity: the city at index i opens the contact group
     * with suffix i. Inserting or reordering cities here shifts every later mapping unless that
     * activity's groups change too.
     */
    private String[] city = new String[]{"哈尔滨", "沈阳", "北京",
            "天津", "郑州", "济南", "西安", "上海", "南京", "苏州", "成都", "武汉", "广州"};


    /**
     * These four indexes, 0 to 3, map directly to the four groups in PeopleTwoActivity.
     */
    private String[] city1 = new String[]{"天津", "上海", "深圳", "南沙"};

    /**
     * These three indexes, 0 to 2, map directly to the three groups in PeopleThreeActivity.
     */
    private String[] city2 = new String[]{"天津", "上海", "广州"};
    /**
     * This field keeps the "views" extra for both selection chains in onCreate.
     */
    String view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_tradesales);
        ViewUtils.inject(this);

        GridView gview = (GridView) findViewById(R.id.grid);
        topTitle.setText(getResources().getString(R.string.contact_us));
        Intent intent = getIntent();
        // Callers must supply "views". If it is absent, getStringExtra returns null and the equals
        // call below throws a NullPointerException. A value other than "1", "2" or "3" leaves the
        // grid with no adapter and no click handler.
        view = intent.getStringExtra("views");
        if (view.equals("1")) {
            gview.setAdapter(new TradeSalesAdapter(TradeSalesActivity.this, city));
        } else if (view.equals("2")) {
            gview.setAdapter(new TradeSalesAdapter(TradeSalesActivity.this, city1));
        } else if (view.equals("3")) {
            gview.setAdapter(new TradeSalesAdapter(TradeSalesActivity.this, city2));
        }

        // This chain tests the same value as the adapter chain above, so the grid's contents and
        // the activity a tap opens always come from the same case.
        if (view.equals("1")) {
            gview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View itemView, int position,
                                        long id) {
                    Intent i = new Intent(TradeSalesActivity.this, PeopleActivity.class);
                    i.putExtra("position", position);
                    startActivity(i);
                }

            });
        } else if (view.equals("2")) {
            gview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View itemView, int position,
                                        long id) {
                    // The tapped grid position is logged under the "message" tag before launching
                    // the contact screen.
                    Log.i("message", ">>>>" + position);
                    Intent i = new Intent(TradeSalesActivity.this, PeopleTwoActivity.class);
                    i.putExtra("position", position);
                    startActivity(i);
                }

            });
        } else if (view.equals("3")) {
            gview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View itemView, int position,
                                        long id) {
                    // For example, tapping the third cell in view "3" sends position 2, so
                    // PeopleThreeActivity shows its group 2.
                    Intent i = new Intent(TradeSalesActivity.this, PeopleThreeActivity.class);
                    i.putExtra("position", position);
                    startActivity(i);
                }

            });
        }

        //返回
        topBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}
