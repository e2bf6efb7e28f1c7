/*
 * Shows the contact list for one city picked on the previous grid screen. onCreate reads the
 * integer "position" extra and uses it to choose one of thirteen groups of index-aligned role,
 * name and phone arrays. It hands that group to PeopleAdapter as the ListView's adapter. The list
 * is built once per launch, and the back arrow only closes the screen.
 */
package com.belbedex.taiyang.activity.contact;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.belbedex.taiyang.BaseActivity;
import com.belbedex.taiyang.R;
import com.belbedex.taiyang.activity.contact.adapter.PeopleAdapter;

/**
 * Each numbered group N (city N, name N, iphone N) serves grid position N, and the unsuffixed
 * group serves position 0.
 */
public class PeopleActivity extends BaseActivity {

    @ViewInject(R.id.top_back)
    ImageView topBack;

    @ViewInject(R.id.top_title)
    TextView topTile;

    @ViewInject(R.id.mlist)
    ListView listView;

    /**
     * In every group, entry i of the city, name and iphone arrays describes the same contact. This
     * group is the only one with two entries, so position 0 lists two rows and every other
     * position lists one.
     */
    String[] city = new String[]{"哈尔滨联络员", "哈尔滨联络员"};
    String[] name = new String[]{"赵一鸣", "钱小兰"};
    String[] iphone = new String[]{"13800000001", "13800000002"};

    String[] city1 = new String[]{"沈阳网点经理"};
    String[] name1 = new String[]{"孙立平"};
    String[] iphone1 = new String[]{"13800000003"};

    String[] city2 = new String[]{"北京网点经理"};
    String[] name2 = new String[]{"李秀芳"};
    String[] iphone2 = new String[]{"13800000004"};

    String[] city3 = new String[]{"天津网点经理"};
    String[] name3 = new String[]{"周子文"};
    String[] iphone3 = new String[]{"13800000005"};

    String[] city4 = new String[]{"郑州网点经理"};
    String[] name4 = new String[]{"吴涛"};
    String[] iphone4 = new String[]{"13800000006"};

    String[] city5 = new String[]{"济南网点经理"};
    String[] name5 = new String[]{"郭志强"};
    String[] iphone5 = new String[]{"13800000007"};

    String[] city6 = new String[]{"西安网点经理"};
    String[] name6 = new String[]{"何斌"};
    String[] iphone6 = new String[]{"13800000008"};

    String[] city7 = new String[]{"上海网点经理"};
    String[] name7 = new String[]{"刘建国"};
    String[] iphone7 = new String[]{"13800000009"};

    String[] city8 = new String[]{"南京联络员"};
    String[] name8 = new String[]{"陈亮"};
    String[] iphone8 = new String[]{"13800000010"};

    String[] city9 = new String[]{"苏州网点经理"};
    String[] name9 = new String[]{"林海峰"};
    String[] iphone9 = new String[]{"13800000011"};

    String[] city10 = new String[]{"成都联络员"};
    String[] name10 = new String[]{"许明"};
    String[] iphone10 = new String[]{"13800000012"};

    String[] city11 = new String[]{"武汉联络员"};
    String[] name11 = new String[]{"高振宇"};
    String[] iphone11 = new String[]{"13800000013"};

    String[] city12 = new String[]{"广州网点经理"};
    String[] name12 = new String[]{"罗丽娟"};
    String[] iphone12 = new String[]{"13800000014"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, or Android throws
        // at runtime, so this call has to stay first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_people);
        // Injection runs after the layout is inflated so the @ViewInject fields resolve to views
        // in activity_people; before it they are null and the setText call below would fail.
        ViewUtils.inject(this);
        topTile.setText(getResources().getString(R.string.contact_us));
        Intent intent = getIntent();
        // Grid position of the city chosen in TradeSalesActivity
        int position = intent.getIntExtra("position", 0);
        // Positions 0 to 12 each select the group with the same suffix; a missing extra defaults
        // to 0. For example, position 7 selects city7, name7 and iphone7, giving a single row. Any
        // value outside 0 to 12 matches no branch, so no adapter is set and the list stays empty.
        if (position == 0) {
            listView.setAdapter(new PeopleAdapter(PeopleActivity.this, city, name, iphone));
        } else if (position == 1) {
            listView.setAdapter(new PeopleAdapter(PeopleActivity.this, city1, name1, iphone1));
        } else if (position == 2) {
            listView.setAdapter(new PeopleAdapter(PeopleActivity.this, city2, name2, iphone2));
        } else if (position == 3) {
            listView.setAdapter(new PeopleAdapter(PeopleActivity.this, city3, name3, iphone3));
        } else if (position == 4) {
            listView.setAdapter(new PeopleAdapter(PeopleActivity.this, city4, name4, iphone4));
        } else if (position == 5) {
            listView.setAdapter(new PeopleAdapter(PeopleActivity.this, city5, name5, iphone5));
        } else if (position == 6) {
            listView.setAdapter(new PeopleAdapter(PeopleActivity.this, city6, name6, iphone6));
        } else if (position == 7) {
            listView.setAdapter(new PeopleAdapter(PeopleActivity.this, city7, name7, iphone7));
        } else if (position == 8) {
            listView.setAdapter(new PeopleAdapter(PeopleActivity.this, city8, name8, iphone8));
        } else if (position == 9) {
            listView.setAdapter(new PeopleAdapter(PeopleActivity.this, city9, name9, iphone9));
        } else if (position == 10) {
            listView.setAdapter(new PeopleAdapter(PeopleActivity.this, city10, name10, iphone10));
        } else if (position == 11) {
            listView.setAdapter(new PeopleAdapter(PeopleActivity.this, city11, name11, iphone11));
        } else if (position == 12) {
            listView.setAdapter(new PeopleAdapter(PeopleActivity.this, city12, name12, iphone12));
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
