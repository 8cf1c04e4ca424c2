/*
 * Reads the conversation passed in the intent, then on every edit of the search box clears the
 * results and asks the IM SDK for the group's locally stored older messages. It adds one plain
 * TextView for each text message that contains the trimmed words. initView must run before any
 * search, because it sets dataBean and resultList, which search uses. Setting the box's text at
 * the end of initView is what starts the first search, through the watcher.
 */
package com.obmerel.ourchat.java.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obmerel.ourchat.R;
import com.ourchat.base.common.BaseTitleBarActivity;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMMessageListGetOption;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.modules.search.model.SearchDataBean;

import java.util.List;

/**
 * 查找聊天记录: the text messages of one group's conversation ("search_data_bean") that hold the
 * words typed, newest first; "search_key_words" fills the box.
 */
public class SearchMoreMsgListActivity extends BaseTitleBarActivity {

    private SearchDataBean dataBean;
    private LinearLayout resultList;

    @Override
    public void setRes() {
        setRes(R.layout.activity_search_more_msg);
    }

    @Override
    public void initView() {
        // The bean must be in the intent: its title heads the screen and its group id scopes every
        // query.
        dataBean = getIntent().getParcelableExtra("search_data_bean");
        titlebar_title.setText(dataBean.getTitle());
        resultList = findViewById(R.id.search_result);
        EditText input = findViewById(R.id.search_input);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change, so each keystroke starts a new query.
                search(s.toString());
            }
        });
        String keyWords = getIntent().getStringExtra("search_key_words");
        // A missing extra becomes an empty box; setText fires afterTextChanged, so search runs
        // once here, and with "" it returns at once.
        input.setText(keyWords == null ? "" : keyWords);
    }

    @Override
    public void initData() {
    }

    private void search(String keyWords) {
        // Old rows go first, so a cleared box leaves an empty list.
        resultList.removeAllViews();
        // Blank or whitespace-only words, e.g. "  ", skip the query.
        if (keyWords.trim().isEmpty()) {
            return;
        }
        V2TIMMessageListGetOption option = new V2TIMMessageListGetOption();
        // Only messages already in the local store are read.
        option.setGetType(V2TIMMessageListGetOption.V2TIM_GET_LOCAL_OLDER_MSG);
        option.setGroupID(dataBean.getGroupID());
        V2TIMManager.getMessageManager().getHistoryMessageList(option, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> messages) {
                for (V2TIMMessage message : messages) {
                    // Only text elements are matched, by a case-sensitive substring test on the
                    // trimmed words, e.g. "hi" also finds "ship".
                    if (message.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_TEXT
                            && message.getTextElem().getText().contains(keyWords.trim())) {
                        TextView row = new TextView(SearchMoreMsgListActivity.this);
                        row.setText(message.getTextElem().getText());
                        row.setPadding(0, 24, 0, 24);
                        resultList.addView(row);
                    }
                }
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
    }
}
