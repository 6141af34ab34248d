/*
 * Shows one subject page, loaded by the "newsId" intent extra, as a single news list whose header
 * has a keyword grid, lead text and image, and whose footer holds the subject's polls, with a
 * comment bar below. Requests go out through doHttp, and each response comes back to
 * onResultHandler under the request code it was sent with. SUBJECT_LIST fills the sub field, which
 * every later step reads: setData, the keyword grid, the jump positions, the poll footer and the
 * praise counts. Night-mode changes re-run the keyword and poll builders, because those views get
 * their colours when they are created.
 */
package com.cyrevan.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.renderscript.Allocation;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.LBase.activity.LActivity;
import com.LBase.bitmap.FinalBitmap;
import com.LBase.entity.LMessage;
import com.LBase.entity.LReqEntity;
import com.LBase.util.LSharePreference;
import com.LBase.widget.T;
import com.aiBidding.R;
import com.cyrevan.bean.NewsEntity;
import com.cyrevan.bean.SubjectBean;
import com.cyrevan.bean.SubjectBean.SurveyBean;
import com.cyrevan.bean.SubjectBean.SurveyBean.AnswerBean;
import com.cyrevan.common.Common;
import com.cyrevan.common.MHandler;
import com.cyrevan.http.handler.CommentHandler;
import com.cyrevan.http.handler.SubjectHandler;
import com.cyrevan.http.request.CommentReq;
import com.cyrevan.http.request.QuerySubjectListReq;
import com.cyrevan.http.request.SubmitSurveyReq;
import com.cyrevan.http.response.SubjectListResp;
import com.cyrevan.http.response.SubjectVoteResp;
import com.cyrevan.ui.MApplication;
import com.cyrevan.ui.adapter.SubjectAdapter;
import com.cyrevan.ui.adapter.SubjectKeywordAdapter;
import com.cyrevan.ui.custom.NumberProgressBar;
import com.cyrevan.ui.custom.ResizeLayout;
import com.cyrevan.ui.custom.TitleBar;
import com.cyrevan.utils.CommonUtil;
import com.cyrevan.utils.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 专题详情界面
 */
public class SubjectActivity extends LActivity implements View.OnClickListener, MHandler.OnErroListener {

    // 请求标识
    private static final int COMMENT = 6002;
    /**
     * Request codes. Each one picks a branch in doHttp and is handed back unchanged to
     * onResultHandler, so a new request type needs a matching case in both places.
     */
    private static final int SUBJECT_LIST = 12005;
    private static final int SURVEY_SUBMIT = 12006;

    /**
     * The view fields are filled by initView and initTitleBar before any request is sent, so the
     * response handlers can use them without null checks.
     */
    private TitleBar titleBar;
    private ListView lv;
    private GridView gv_head;
    private ImageView iv_head;
    private FinalBitmap finalBitmap;
    private SubjectBean sub = null;
    private List<NewsEntity> newsList = new ArrayList<NewsEntity>();
    private TextView lead;
    private View mListViewFooter;
    private LinearLayout viewstub;
    private ImageView noData;
    private SubjectAdapter adapter;
    private SubjectHandler subjectHandler;
    private String newsId = null;
    /**
     * The keyword list used for the grid, once initHeadKey has run. It may hold one extra "民意调查"
     * entry when the subject has polls, and setData uses its length as the group total.
     */
    private String[] keywords;

    private TextView mFooterItemTitle;
    private LinearLayout mCommentLlyt;
    private EditText mCommentEt;
    private CommentHandler commentHandler;
    private SubjectKeywordAdapter kwAdapter;
    private TextView mCommentCount;
    private View mListViewHeader;
    private FrameLayout mCommentNumFlyt;
    private FrameLayout mShareFlyt;
    private Button mSendBtn;
    private View mCommentTopLine;
    private ResizeLayout mContainer;
    /**
     * Set by the resize callbacks and read by the scroll listener, so the keyboard is closed only
     * when it was seen opening.
     */
    private boolean isKeybordOpen = false;

    /**
     * initView must run before initData, because initData uses noData and lv. The first request is
     * sent last, because it needs the newsId that initData reads from the intent.
     */
    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_subject);
        initTitleBar();
        initView();
        initData();
        doHttp(SUBJECT_LIST);
    }

    private void initTitleBar() {
        titleBar = new TitleBar(this, this.findViewById(R.id.title_subject));
        titleBar.initLeftBtn(null, R.drawable.back_arrow_image, null);
    }

    private void initData() {
        newsId = getIntent().getStringExtra("newsId");
        subjectHandler = new SubjectHandler(this);
        noData.setOnClickListener(this);
        subjectHandler.setOnErroListener(this);

        commentHandler = new CommentHandler(this);
        commentHandler.setOnErroListener(this);
        titleBar.setTitle("专题");
        // adapter is still null here. setData creates it and attaches it when the subject list
        // arrives.
        lv.setAdapter(adapter);
    }

    private void setListener() {
        mContainer.setOnResizeListener(new ResizeLayout.OnResizeListener() {

            @Override
            public void OnResize(int w, int h, int oldw, int oldh) {
                // Infers the keyboard state from how much the root layout's height changed. A
                // change above 70% of the screen height, or below 80 dp converted to pixels, is
                // ignored as not being a keyboard. For example, on a 1920 px screen a drop from
                // 1800 to 1100 (700 px) counts as the keyboard opening, and the reverse change
                // counts as it closing.
                int change = Math.abs(oldh - h);
                //小于整个屏幕的0.7 && 软键盘的高度，我们就认为软键盘打开或者关闭了
                if (change > CommonUtil.getDisHight() * 0.7) {
                } else if (change < CommonUtil.getPx(80)) {

                } else if (oldh < h) {
                    onSoftInputMethInvis(change);
                } else if (oldh > h) {
                    onSoftInputMethVis(change);
                }

            }

        });

        gv_head.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Cell 7 holds "更多" only when initHeadKey cut the grid to 8 cells. Tapping it
                // swaps in the full keyword array. Any other cell scrolls the list to the first
                // news item of that keyword's group.
                String item = ((SubjectKeywordAdapter) parent.getAdapter()).getItem(position);
                if (position == 7 && item.equals("更多")) {
                    setKeywordsData(keywords);
                } else {
                    lv.setSelection(getSkipPosition(position));
                }
            }
        });

        lv.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any change in scroll state hides an open keyboard, so the comment bar returns to
                // showing the count and share buttons.
                if (isKeybordOpen) {
                    isKeybordOpen = false;
                    CommonUtil.closeBoard(SubjectActivity.this);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

            }
        });

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SubjectActivity.this, NewsDetailActivity.class);
                Adapter ada = parent.getAdapter();
                // getItem works on the adapter the ListView reports, which takes the header and
                // footer into account. For those rows the cast result may be null, and such a
                // click does nothing.
                NewsEntity item = (NewsEntity) ada.getItem(position);
                if (item != null) {
                    item.setRead(true);
                    if (item.getId() != null) {
                        // Type 3 items are themselves subjects, so they open a new instance of
                        // this activity with their id. Other items open the detail screen for
                        // request code 1, passing the list position.
                        if (!(item.getType() == 3)) {
                            intent.putExtra("news", item);
                            intent.putExtra("position", position);
                            startActivityForResult(intent, 1);
                        } else {
                            intent = new Intent(SubjectActivity.this, SubjectActivity.class);
                            intent.putExtra("newsId", item.getId());
                            startActivity(intent);
                        }
                    }
                }
            }
        });
    }

    /**
     * 输入法打开
     *
     * @param change
     */
    protected void onSoftInputMethVis(int change) {
        // The count and share buttons are hidden but keep their space, so the send button takes
        // their place without moving the input field.
        isKeybordOpen = true;
        mCommentNumFlyt.setVisibility(View.INVISIBLE);
        mShareFlyt.setVisibility(View.INVISIBLE);
        mSendBtn.setVisibility(View.VISIBLE);
    }

    /**
     * 输入法关闭
     *
     * @param change
     */
    protected void onSoftInputMethInvis(int change) {
        // Reverses onSoftInputMethVis: hides the send button and brings back the count and share
        // buttons.
        isKeybordOpen = false;
        mSendBtn.setVisibility(View.INVISIBLE);
        mCommentNumFlyt.setVisibility(View.VISIBLE);
        mShareFlyt.setVisibility(View.VISIBLE);
    }

    /**
     * 根据GridView关键字点击的位置，获取跳转主ListView的位置
     *
     * @param position
     * @return pos
     */
    private int getSkipPosition(int position) {
        // A grid position greater than the number of news groups falls back to list position 1,
        // the first row after the header. Otherwise the news counts of all earlier groups are
        // added up, and 1 is added for the header. For example, with groups of 3 and 2 items,
        // position 1 gives 3+1=4, and position 2 gives 6, the footer that holds the polls.
        if (position > sub.getNewsLists().size()) {
            position = 1;
            return position;
        } else {
            int pos = 0;
            for (int i = 0; i < position; i++) {
                pos += sub.getNewsLists().get(i).getNewsList().size();
            }
            return pos + 1;
        }
    }

    private void initView() {
        // Header and footer are inflated before setListener runs, because setListener attaches a
        // listener to the header's gv_head. The comment-bar views are only used by later resize or
        // click events.
        mContainer = (ResizeLayout) findViewById(R.id.mContainer);
        lv = (ListView) findViewById(R.id.lv_news);
        noData = (ImageView) findViewById(R.id.iv_noData);
        initHeader();
        initFooter();
        setListener();
        initComment();
    }

    private void initComment() {
        mCommentTopLine = findViewById(R.id.comment_top_line);
        mCommentLlyt = (LinearLayout) findViewById(R.id.comment_layout);
        mCommentEt = (EditText) findViewById(R.id.comment_info);
        mSendBtn = (Button) findViewById(R.id.comment_send);
        mCommentNumFlyt = (FrameLayout) findViewById(R.id.action_comments);
        mShareFlyt = (FrameLayout) findViewById(R.id.action_share);
        mCommentCount = (TextView) findViewById(R.id.action_comment_count);

        // All three bar buttons route to this activity's onClick and are told apart by view id.
        mCommentNumFlyt.setOnClickListener(this);
        mShareFlyt.setOnClickListener(this);
        mSendBtn.setOnClickListener(this);
    }

    /**
     * 初始化Footer的方法
     */
    private void initFooter() {
        mListViewFooter = LayoutInflater.from(this).inflate(R.layout.footer_activity_subject, lv, false);
        viewstub = (LinearLayout) mListViewFooter.findViewById(R.id.viewstub);
        mFooterItemTitle = (TextView) mListViewFooter.findViewById(R.id.tv_footer_item);
        // The footer takes the list position just after all news rows, which getSkipPosition
        // relies on when it maps the poll keyword to a row.
        lv.addFooterView(mListViewFooter);
    }

    /**
     * 初始化header的方法
     */
    private void initHeader() {
        mListViewHeader = LayoutInflater.from(this).inflate(R.layout.header_activity_subject, lv, false);
        gv_head = (GridView) mListViewHeader.findViewById(R.id.gv_head);
        iv_head = (ImageView) mListViewHeader.findViewById(R.id.iv_head);
        lead = (TextView) mListViewHeader.findViewById(R.id.tv_lead);
        // The header is list position 0, which is why getSkipPosition adds 1 to every target.
        lv.addHeaderView(mListViewHeader);
    }


    private void doHttp(int what) {
        // The progress dialog is shown before the switch, so it also appears for codes this
        // overload does not handle. onResultHandler or work4Error dismiss it.
        showProgressDialog("加载中...");
        String url = null;
        String json = null;
        LReqEntity entity = null;
        switch (what) {
            case SUBJECT_LIST:
                url = Common.URL_QUERY_SUBJECT;
                QuerySubjectListReq req = new QuerySubjectListReq(newsId);
                json = JsonUtils.toJson(req);
                // The body is the JSON form of the query built from newsId, and the second
                // argument is left null.
                entity = new LReqEntity(url, null, json);
                subjectHandler.request(entity, SUBJECT_LIST);
                break;
            default:
                break;
        }
    }

    protected void doHttp(int what, Map<String, Object> params) {
        // The dialog is raised again inside the COMMENT case. Both calls happen before the request
        // is sent.
        showProgressDialog("加载中...");
        switch (what) {
            case COMMENT:
                showProgressDialog("加载中...");
                String key = (String) params.get("comment");
                // The comment targets this subject's newsId with channel type "5", the same
                // channel that skip2Comment passes on.
                CommentReq commentReg = new CommentReq(newsId, "5", key);
                String json = JsonUtils.toJson(commentReg).toString();
                LReqEntity reqMsg = new LReqEntity(Common.URL_COMMENT, null, json);
                commentHandler.request(reqMsg, COMMENT);
                break;
            case SURVEY_SUBMIT:
                String id = (String) params.get("id");
                String aid = (String) params.get("aid");
                SubmitSurveyReq surveyReq = new SubmitSurveyReq(id, aid);
                String surveyJson = JsonUtils.toJson((surveyReq));
                // The params map goes into the request together with the JSON. The SURVEY_SUBMIT
                // result branch reads the same keys (voteBtn, voteRg, id, aid, mVoteNum) back from
                // msg.getMap() to update the right poll card.
                LReqEntity submitReqMsg = new LReqEntity(Common.URL_VOTE_SUBJECT, surveyJson, params);
                subjectHandler.request(submitReqMsg, SURVEY_SUBMIT);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResultHandler(LMessage msg, int what) {
        // Runs for every response code, so the dialog raised in doHttp always closes when a result
        // arrives.
        dismissProgressDialog();
        switch (what) {
            case SUBJECT_LIST:
                // Only a result with arg1 equal to 0 and a body object counts as success.
                // Otherwise the message text is shown as a toast.
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    sub = ((SubjectListResp) msg.getObj()).data;
                    setData(sub);
                } else {
                    T.ss(msg.getStr());
                }
                // Visibility depends on sub, not on this response. A failed reload after an
                // earlier success keeps the list shown, while a failed first load shows the
                // no-data image.
                if (sub != null) {
                    lv.setVisibility(View.VISIBLE);
                    noData.setVisibility(View.GONE);
                } else {
                    lv.setVisibility(View.GONE);
                    noData.setVisibility(View.VISIBLE);
                }
                break;
            case COMMENT:
                if (msg != null && msg.getArg1() == 0) {
                    T.ss("评论成功");
                    CommonUtil.closeBoard(this);
                    // After a successful comment the keyboard is closed and the input cleared. Any
                    // other result keeps the text so it can be sent again.
                    mCommentEt.setText("");
                } else {
                    T.ss(msg.getStr());
                }
                break;
            case SURVEY_SUBMIT:
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    // A theme_mode value of 1 selects the night palette here, in initFoorerData
                    // and in changeRbColor.
                    int nightMode = LSharePreference.getInstance(SubjectActivity.this).getInt("theme_mode", 0);
                    SubjectVoteResp resp = (SubjectVoteResp) msg.getObj();
                    Button btn = (Button) msg.getMap().get("voteBtn");
                    btn.setText("您已投票，感谢参与");
                    btn.setClickable(false);
                    btn.setEnabled(false);
                    if (nightMode == 1) {
                        btn.setTextColor(getResources().getColor(R.color.left_menu_item_text_normal));
                        btn.setBackgroundResource(R.color.item_abstract_normal);
                    } else {
                        btn.setTextColor(getResources().getColor(R.color.color_white));
                        btn.setBackgroundResource(R.drawable.btn_clickable_false_shape);
                    }
                    TextView mVoteNum = (TextView) msg.getMap().get("mVoteNum");
                    mVoteNum.setText(resp.data.getNum() + "人");
                    String aid = (String) msg.getMap().get("aid");
                    String id = (String) msg.getMap().get("id");
                    // Saving the chosen answer under "sp_vote_id_" plus the survey id is what lets
                    // initFoorerData show this poll as already voted after a reload.
                    LSharePreference.getInstance(SubjectActivity.this).setString("sp_vote_id_" + id, aid);
                    RadioGroup mVoteRg = (RadioGroup) msg.getMap().get("voteRg");
                    // The radio group is rebuilt from the returned answers: a locked button for
                    // each answer, followed by its progress bar, with the user's choice checked.
                    mVoteRg.removeAllViews();
                    List<AnswerBean> answers = resp.data.getAnswers();
                    RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
                    params.setMargins(0, 15, 0, 0);
                    for (AnswerBean answer : answers) {
                        RadioButton radioButton = (RadioButton) getLayoutInflater().inflate(R.layout.subject_radiobutton, null);
                        if (answer.getAid().equals(aid)) {
                            radioButton.setChecked(true);
                        }
                        if (nightMode == 1) {
                            radioButton.setTextColor(getResources().getColor(R.color.item_title_normal_night));
                        } else {
                            radioButton.setTextColor(getResources().getColor(R.color.item_title_normal));
                        }
                        radioButton.setText(answer.getAnswerContent());
                        radioButton.setClickable(false);
                        mVoteRg.addView(radioButton, params);
                        NumberProgressBar pb = (NumberProgressBar) LayoutInflater.from(this).inflate(R.layout.subject_text_pb, mVoteRg, false);
                        // Here the progress is a whole-number percentage of the returned total.
                        // For example, 3 of 8 votes gives 300/8 = 37. initFoorerData instead sets
                        // the bar's max to the total and the raw count as progress.
                        pb.setProgress(answer.getAnswerNum() * 100 / resp.data.getNum());
                        mVoteRg.addView(pb);
                    }
                } else {
                    T.ss(msg.getStr());
                }
                break;
        }
    }

    private void setData(SubjectBean sub) {
        // initHeadKey runs first, because the keywords field it sets decides totalCount below.
        if (sub.getKeywords() != null) {
            initHeadKey();
        }
        // When the title is blank, the no-data image is shown even though the list may still be
        // filled.
        if (this.sub.getTitle() != null && !this.sub.getTitle().trim().isEmpty()) {
            titleBar.setTitle(sub.getTitle());
        } else {
            titleBar.setTitle("专题");
            noData.setVisibility(View.VISIBLE);
        }
        int itemSize = sub.getNewsLists().size();

        // The group total is the keyword count, including any appended poll entry, and falls back
        // to the number of news groups. With 3 keywords plus polls it is 4, so the footer reads
        // "4/4民意调查".
        int totalCount = keywords != null ? keywords.length : itemSize;
        mFooterItemTitle.setText(totalCount + "/" + totalCount + "民意调查");
        // Flattens the grouped news into newsList, skipping null groups and groups with no list.
        // Each item's keyword gets its 1-based group number and the total as a prefix, for example
        // "1/4" followed by the first group's keyword.
        for (int i = 0; i < itemSize; i++) {
            if (sub.getNewsLists().get(i) != null && sub.getNewsLists().get(i).getNewsList() != null) {
                for (int j = 0; j < sub.getNewsLists().get(i).getNewsList().size(); j++) {
                    NewsEntity item2 = sub.getNewsLists().get(i).getNewsList().get(j);
                    int pos = i + 1;
                    item2.setKeyword(pos + "/" + totalCount + sub.getNewsLists().get(i).getKeyword());
                    newsList.add(item2);
                }
            }
        }
        // Counts above 99 show as "99+". For example, 150 shows "99+" and 99 shows "99".
        mCommentCount.setText((sub.getCommentCnt() > 99 ? "99+" : sub.getCommentCnt() + ""));
        if (adapter == null) {
            // The adapter also receives the group count along with the flat list.
            adapter = new SubjectAdapter(this, newsList, itemSize);
            lv.setAdapter(adapter);
        } else {
            adapter.getAdapter().setList(newsList);
            adapter.notifyDataSetChanged();
        }
        if (sub.getIntroduction() != null) {
            // 1. 根据图片创建ImageSpan
            ImageSpan imgSpan = new ImageSpan(this, BitmapFactory.decodeResource(getResources(), R.drawable.ic_daoyu));
            // 2. 创建SpannableString用于装载文本
            SpannableString spannableStr = new SpannableString("icon");
            // 3. 将图片放在导语文字前面显示
            spannableStr.setSpan(imgSpan, 0, 4, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The span covers all 4 characters of the placeholder "icon", so the lead-in image is
            // drawn in place of that text, and the introduction is appended after it.
            lead.setText(spannableStr);
            lead.append(sub.getIntroduction());
        }
        if (sub.getSubjectImage() != null) {
            initImg();
        }
        // Always called, including with a null survey list, which initFoorerData treats as having
        // no polls.
        initFoorerData(sub.getSurvey());

    }

    private void initFoorerData(List<SurveyBean> surveys) {
        // With no polls the footer is left as it was, so its title and poll area keep whatever
        // visibility the layout or an earlier build gave them.
        if (surveys == null || surveys.size() == 0) {
            return;
        }
        // Old poll cards are cleared first, so calling this again from changeRbColor rebuilds the
        // cards instead of adding duplicates.
        viewstub.removeAllViews();
        int nightMode = LSharePreference.getInstance(SubjectActivity.this).getInt("theme_mode", 0);
        mFooterItemTitle.setVisibility(View.VISIBLE);
        viewstub.setVisibility(View.VISIBLE);
        for (final SurveyBean survey : surveys) {
            LinearLayout inflate = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.foot_special, viewstub, false);
            LinearLayout voteLayout = (LinearLayout) inflate.findViewById(R.id.vote_llyt);
            TextView mVoteTag = (TextView) inflate.findViewById(R.id.tv_vote);
            View mVoteLine = inflate.findViewById(R.id.vote_line1);
            TextView mVoteTitle = (TextView) inflate.findViewById(R.id.tv_vote_title);
            TextView mVoteTime = (TextView) inflate.findViewById(R.id.tv_vote_time);
            TextView mVoteStatus = (TextView) inflate.findViewById(R.id.tv_vote_status);
            final TextView mVoteNum = (TextView) inflate.findViewById(R.id.tv_vote_num);
            final RadioGroup mVoteRg = (RadioGroup) inflate.findViewById(R.id.foot_select_special);
            final Button mVoteBtn = (Button) inflate.findViewById(R.id.btn_vote);
            final int status = survey.getStatus();
            mVoteTitle.setText(survey.getQuestion());
            mVoteTime.setText(survey.getTime());
            // A status of 1 means the poll is open. Any other value disables the button and marks
            // the poll as ended.
            mVoteStatus.setText(status == 1 ? "投票进行中" : "投票已结束");
            mVoteNum.setText(survey.getNum() + "人");
            if (status != 1) {
                mVoteBtn.setText("投票已结束");
                mVoteBtn.setEnabled(false);
                mVoteBtn.setBackgroundResource(R.drawable.btn_clickable_false_shape);
            }
            // A non-empty stored answer id means this device has already voted in this poll, as
            // recorded by the SURVEY_SUBMIT handler.
            final String voteId = LSharePreference.getInstance(SubjectActivity.this).getString("sp_vote_id_" + survey.getSurveyId(), "");
            if (nightMode == 1) {
                voteLayout.setBackgroundResource(R.drawable.subject_vote_shape_night);
                mVoteTag.setTextColor(getResources().getColor(R.color.normal_red_text_night));
                mVoteTitle.setTextColor(getResources().getColor(R.color.item_title_normal_night));
                mVoteLine.setBackgroundResource(R.color.normal_line_night);
            } else {
                voteLayout.setBackgroundResource(R.drawable.subject_vote_shape);
                mVoteTag.setTextColor(getResources().getColor(R.color.normal_red_text));
                mVoteTitle.setTextColor(getResources().getColor(R.color.item_title_normal));
                mVoteLine.setBackgroundResource(R.color.normal_line);
            }

            for (final AnswerBean answer : survey.getAnswers()) {
                RadioButton rdb = (RadioButton) getLayoutInflater().inflate(R.layout.subject_radiobutton, null);
                if (nightMode == 1) {
                    rdb.setTextColor(getResources().getColor(R.color.item_title_normal_night));
                } else {
                    rdb.setTextColor(getResources().getColor(R.color.item_title_normal));
                }
                // The answer id is kept in the tag, so the vote button can find which answer is
                // selected.
                rdb.setTag(answer.getAid());
                rdb.setText(answer.getAnswerContent());
                RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 15, 0, 0);
                // With no stored vote the answers are only selectable buttons. With a stored vote
                // each answer is locked, the saved one is checked, and its bar shows the answer's
                // count against the poll total.
                if (TextUtils.isEmpty(voteId)) {
                    mVoteRg.addView(rdb, params);
                } else if (!TextUtils.isEmpty(voteId) || status != 1) {
                    if (answer.getAid().equals(voteId)) {
                        rdb.setChecked(true);
                    }
                    rdb.setClickable(false);
                    mVoteRg.addView(rdb, params);
                    NumberProgressBar pb = (NumberProgressBar) LayoutInflater.from(this).inflate(R.layout.subject_text_pb, mVoteRg, false);
                    int all = survey.getNum();
                    pb.setMax(all);
                    int part = answer.getAnswerNum();
                    pb.setProgress(part);
                    mVoteRg.addView(pb);
                }
            }
            // A poll already voted on gets the same locked button as after a successful submit.
            if (!TextUtils.isEmpty(voteId)) {
                mVoteBtn.setText("您已投票，感谢参与");
                mVoteBtn.setClickable(false);
                mVoteBtn.setEnabled(false);
                if (nightMode == 1) {
                    mVoteBtn.setTextColor(getResources().getColor(R.color.left_menu_item_text_normal));
                    mVoteBtn.setBackgroundResource(R.color.item_abstract_normal);
                } else {
                    mVoteBtn.setTextColor(getResources().getColor(R.color.color_white));
                    mVoteBtn.setBackgroundResource(R.drawable.btn_clickable_false_shape);
                }
            }

            mVoteBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String answer = null;
                    // The group also holds progress bars, so only RadioButton children are
                    // checked. If the last checked button's tag is still null when the loop ends,
                    // nothing is sent.
                    for (int i = 0; i < mVoteRg.getChildCount(); i++) {
                        View childAt = mVoteRg.getChildAt(i);
                        if (childAt instanceof RadioButton) {
                            RadioButton rbt = (RadioButton) childAt;
                            if (rbt.isChecked()) {
                                answer = (String) childAt.getTag();
                            }
                        }
                    }
                    if (answer != null) {
                        // The map carries this card's own views, so the result handler can update
                        // this card without looking it up again.
                        Map<String, Object> params = new HashMap<String, Object>();
                        params.put("voteBtn", mVoteBtn);
                        params.put("voteRg", mVoteRg);
                        params.put("id", survey.getSurveyId());
                        params.put("aid", answer);
                        params.put("mVoteNum", mVoteNum);
                        doHttp(SURVEY_SUBMIT, params);
                    }
                }
            });
            viewstub.addView(inflate);
        }
    }

    private void initHeadKey() {
        // _keywords keeps the server array, while the keywords field may be replaced by a copy
        // that is one longer, with "民意调查" appended when the subject has at least one poll.
        String[] _keywords = sub.getKeywords();
        keywords = sub.getKeywords();
        if (_keywords == null || _keywords.length <= 0) {
            return;
        } else {
            List<SurveyBean> surveys = sub.getSurvey();
            if (surveys != null && sub.getSurvey().size() > 0) {
                keywords = new String[_keywords.length + 1];
                for (int i = 0; i < _keywords.length + 1; i++) {
                    if (i != _keywords.length) {
                        keywords[i] = _keywords[i];
                    } else {
                        keywords[i] = "民意调查";
                    }
                }
            }
            if (keywords != null) {
                // More than 8 entries shrink the grid to the first 7 plus "更多". For example, 10
                // keywords plus a poll give 11 entries, of which cells 0 to 6 are shown with "更多"
                // in cell 7. The full array stays in the keywords field for the grid's click
                // handler.
                if (keywords.length > 8) {
                    String[] key = new String[8];
                    for (int i = 0; i < 8; i++) {
                        if (i != 7) {
                            key[i] = keywords[i];
                        } else {
                            key[i] = "更多";
                        }
                    }
                    setKeywordsData(key);
                } else {
                    setKeywordsData(keywords);
                }
            }
        }
    }

    private void setKeywordsData(String[] keywords) {
        // The adapter is created once. Later calls replace its data, so the grid keeps the same
        // adapter.
        if (kwAdapter == null) {
            kwAdapter = new SubjectKeywordAdapter(this, keywords);
            gv_head.setAdapter(kwAdapter);
        } else {
            kwAdapter.setdata(keywords);
        }
    }

    private void initImg() {
        finalBitmap = MApplication.get().getFinalBitmap();
        // Loads the subject image into the header through the shared application image loader.
        finalBitmap.display(iv_head, sub.getSubjectImage(), -1);
    }

    private void blur(Bitmap image, View view) {
        // Copies the part of the image under the view into a bitmap of the view's measured size,
        // offset by the view's left and top. It then blurs that bitmap in place with RenderScript
        // at radius 20 and sets it as the view's background. The view must already be measured, or
        // the width and height are 0.
        Bitmap outputBitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(outputBitmap);

        canvas.translate(-view.getLeft(), -view.getTop());

        canvas.drawBitmap(image, 0, 0, null);

        RenderScript rs = RenderScript.create(this);
        Allocation overlayAlloc = Allocation.createFromBitmap(rs, outputBitmap);
        ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(rs, overlayAlloc.getElement());
        blur.setInput(overlayAlloc);
        blur.setRadius(20); //Radius的取值在0~25之间
        blur.forEach(overlayAlloc);
        overlayAlloc.copyTo(outputBitmap);

        view.setBackground(new BitmapDrawable(getResources(), outputBitmap));
        rs.destroy();
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void changeRbColor(boolean isNight) {
        super.changeRbColor(isNight);
        if (isNight) {
            mContainer.setBackgroundResource(R.color.corlor_app_bg_night);
            this.findViewById(R.id.title_subject).setBackgroundResource(R.color.title_bar_color_night);
            lead.setBackgroundResource(R.color.boom_tipoff_view_bg);
            lead.setTextColor(getResources().getColor(R.color.item_title_normal_night));
            lv.setDivider(new ColorDrawable(getResources().getColor(R.color.divider_night)));
            lv.setDividerHeight(1);

            mFooterItemTitle.setTextColor(getResources().getColor(R.color.item_title_normal_night));
            mFooterItemTitle.setBackgroundResource(R.color.boom_tipoff_view_bg);

            mCommentLlyt.setBackgroundResource(R.color.normal_line_night);
            mCommentEt.setBackgroundResource(R.color.edt_bg_night);
            mCommentTopLine.setBackgroundResource(R.color.normal_line_night);
            mSendBtn.setTextColor(getResources().getColor(R.color.item_title_normal_night));
            mSendBtn.setBackgroundResource(R.drawable.btn_send_night);
        } else {
            mContainer.setBackgroundResource(R.color.corlor_app_bg);
            this.findViewById(R.id.title_subject).setBackgroundResource(R.color.title_bar_color);
            lead.setBackgroundColor(0x90000000);
            lead.setTextColor(getResources().getColor(R.color.color_white));
            lv.setDivider(new ColorDrawable(getResources().getColor(R.color.divider_day)));
            lv.setDividerHeight(1);

            mFooterItemTitle.setTextColor(getResources().getColor(R.color.item_title_normal));
            mFooterItemTitle.setBackgroundResource(R.color.normal_line);

            mCommentLlyt.setBackgroundResource(R.color.comment_layout_bg);
            mCommentEt.setBackgroundResource(R.drawable.comment_edittext_bg);
            mCommentTopLine.setBackgroundResource(R.color.comment_layout_top_line);
            mSendBtn.setTextColor(getResources().getColor(R.color.left_menu_item_text_normal));
            mSendBtn.setBackgroundResource(R.drawable.btn_send);
        }
        // The list adapter is refreshed so its rows can redraw with the current theme.
        if (adapter != null) {
            adapter.getAdapter().setList(newsList);
            adapter.notifyDataSetChanged();
        }
        // The keyword grid is rebuilt the same way as on load, with at most 8 cells.
        if (kwAdapter != null) {
            initHeadKey();
            kwAdapter.notifyDataSetChanged();
        }
        // Poll cards set their colours while being built, so they are rebuilt for the new theme
        // once the subject has loaded.
        if (sub != null) {
            initFoorerData(sub.getSurvey());
        }
    }

    private void share2OtherApp() {

    }

    @Override
    public void work4Error(int where) {
        // Only the progress dialog is dismissed on a request error. The views keep their current
        // state.
        dismissProgressDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_comments:
                skip2Comment();
                break;
            case R.id.action_share:
                share2OtherApp();
                break;
            case R.id.comment_send:
                // A user who is not logged in is sent to the login screen, and the comment text is
                // left in the field.
                if (!checkLoginState())
                    return;
                String src = mCommentEt.getText().toString().trim();
                if (!TextUtils.isEmpty(src)) {
                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("comment", src);
                    doHttp(COMMENT, params);
                } else {
                    T.ss("请输入评论~");
                }
                break;
        }
    }

    /**
     * 检查登录状态
     *
     * @return
     */
    private boolean checkLoginState() {
        // Login is judged only by a non-empty "user_id" preference.
        String userId = LSharePreference.getInstance(this).getString("user_id");
        if (TextUtils.isEmpty(userId)) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            return false;
        }
        return true;
    }

    /**
     * 跳转到评论详情界面
     */
    private void skip2Comment() {
        // Only the fields the comment screen needs are set: the subject id, channel "5", and the
        // praise and trample counts when the subject has loaded. The screen is started for request
        // code 1, and onActivityResult handles its result.
        Intent intent = new Intent(this, CommentsDetailActivity.class);
        NewsEntity news = new NewsEntity();
        news.setId(newsId);
        news.setChannelType("5");
        if (sub != null) {
            news.setPraiseCnt(sub.getPraiseCnt());
            news.setTrampleCnt(sub.getTrampleCnt());
        }
        intent.putExtra("news", news);
        intent.putExtra("type", 1);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (1 == requestCode && Activity.RESULT_OK == resultCode && sub != null) {
            data.getStringExtra("newsCount");
            // The defaults are read from sub, so a result that arrives before sub is loaded is
            // ignored.
            int praiseCnt = data.getIntExtra("praiseCnt", sub.getPraiseCnt());
            int trampleCnt = data.getIntExtra("trampleCnt", sub.getTrampleCnt());

            // Storing the returned counts on sub means the next skip2Comment passes the updated
            // values.
            sub.setPraiseCnt(praiseCnt);
            sub.setTrampleCnt(trampleCnt);
        }
    }

}
