// Part of the area-code picker stand-in (see SelectPhoneCode): the areas that libphonenumber knows,
// named in Chinese and sorted by name; a tap returns that area.
package com.yiang.phoneareacode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;

public class PickPhoneCodeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PhoneNumberUtil util = PhoneNumberUtil.createInstance(this);
        List<AreaCodeModel> areas = new ArrayList<>();
        for (String region : util.getSupportedRegions()) {
            areas.add(new AreaCodeModel(String.valueOf(util.getCountryCodeForRegion(region)),
                    new Locale("", region).getDisplayCountry(Locale.CHINA)));
        }
        Collator collator = Collator.getInstance(Locale.CHINA);
        Collections.sort(areas, (a, b) -> collator.compare(a.getName(), b.getName()));
        List<String> labels = new ArrayList<>();
        for (AreaCodeModel area : areas) {
            labels.add(area.getName() + " +" + area.getTel());
        }

        TextView title = new TextView(this);
        title.setText(getIntent().getStringExtra("title"));
        title.setTextSize(18);
        title.setPadding(32, 32, 32, 32);
        title.setBackgroundColor(Color.parseColor(extra("titleBgColor", "#FFFFFF")));
        title.setTextColor(Color.parseColor(extra("titleTextColor", "#333333")));
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels));
        list.setOnItemClickListener((parent, view, position, id) -> {
            setResult(RESULT_OK, new Intent().putExtra("AreaCodeModel", areas.get(position)));
            finish();
        });
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(title);
        root.addView(list);
        setContentView(root);
    }

    private String extra(String name, String def) {
        String value = getIntent().getStringExtra(name);
        return value == null ? def : value;
    }
}
