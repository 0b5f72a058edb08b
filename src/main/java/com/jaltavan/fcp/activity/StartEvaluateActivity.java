/*
 * Runs a quiz for one evaluation. It loads the questions for the id passed in the intent and turns
 * each question's "##"-separated option text into Option rows shown in an expandable list. On
 * submit it turns the rows' chosen flags into comma- and "##"-joined strings plus a score counted
 * on the device. mData is the one list shared by the adapter, the option parser and every join
 * method, so all of them see the same questions in the same order. The score dialog that follows a
 * successful save closes the screen.
 */
package com.jaltavan.fcp.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.jaltavan.fcp.R;
import com.jaltavan.fcp.adapter.StartEvaluateAdapter;
import com.jaltavan.fcp.bean.EvaluationQuestion;
import com.jaltavan.fcp.bean.Option;
import com.jaltavan.fcp.bean.TaskResultScore;
import com.jaltavan.fcp.helpers.ActivityHelper;
import com.jaltavan.fcp.service.GeneratedEvaluationService;
import com.jaltavan.fcp.utils.JoinUtil;
import com.elnovik.ptm.service.SimpleListResultServiceCallBack;
import com.elnovik.ptm.service.SimpleServiceCallBack;
import com.elnovik.ptm.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import net.qingtian.dialog.DialogUtil;

public class StartEvaluateActivity extends BaseFragmentActivity {
    /**
     * 测评id
     */
    public static final String EVALUATION_ID = "EVALUATION_ID";
    /**
     * 测评名字
     */
    public static final String EVALUATION_NAME = "EVALUATION_NAME";

    /**
     * Both are read once from the intent in onCreate; evaluationName is only passed through to the
     * save request.
     */
    private String evaluationId;
    private String evaluationName;

    private ExpandableListView activity_start_evaluate_elv;

    private StartEvaluateAdapter mAdapter;
    /**
     * This is the same list instance handed to the adapter, so refilling it with clear and addAll,
     * then calling notifyDataSetChanged, is how the screen refreshes without replacing the
     * reference.
     */
    private List<EvaluationQuestion> mData = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        evaluationId = getIntent().getStringExtra(EVALUATION_ID);
        evaluationName = getIntent().getStringExtra(EVALUATION_NAME);
        // An empty or missing id ends the screen before any layout is set, so none of the init
        // methods run.
        if (TextUtils.isEmpty(evaluationId)) {
            DialogUtil.showToast(this, "传递参数错误");
            finish();
        } else {
            initView();
            initEvent();
            initData();
            expandGroup();
        }
    }

    private void initView() {
        setContentView(R.layout.activity_start_evaluate);
        ((TextView) findViewById(R.id.layout_daohanglan_title)).setText("开始测评");

        activity_start_evaluate_elv = (ExpandableListView) findViewById(R.id.activity_start_evaluate_elv);
        mAdapter = new StartEvaluateAdapter(this, mData);
        activity_start_evaluate_elv.setAdapter(mAdapter);
    }

    private void initEvent() {
        findViewById(R.id.layout_daohanglan_fanhui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.activity_start_evaluate_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        activity_start_evaluate_elv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes the group click, so the list never runs its default
                // collapse or expand, and the groups opened by expandGroup stay open.
                return true;
            }
        });
    }

    private void initData() {
        new GeneratedEvaluationService().postGetTestQuestionList(evaluationId, new SimpleListResultServiceCallBack<EvaluationQuestion>() {
            @Override
            public void onStart() {
                showProgressDialog(StartEvaluateActivity.this, "请稍后...", false, true);
            }

            @Override
            public void onSuccess(List<EvaluationQuestion> t) {
                // The dialog is closed first so it goes away even if parsing the data below
                // throws; such errors are only logged.
                closeProgressDialog();
                try {
                    mData.clear();
                    mData.addAll(t);
                    // This must run before the refresh so each question already has its parsed
                    // Option rows when the adapter redraws.
                    dealData();
                    mAdapter.notifyDataSetChanged();
                    expandGroup();
                } catch (Exception e) {
                    LogUtil.e("", e);
                }
            }

            @Override
            public void onFailed(int responseCode, String showMessage, String detailMessage) {
                closeProgressDialog();
                DialogUtil.showToast(StartEvaluateActivity.this, showMessage);
                ActivityHelper.goToLoginActivityIfNecessary(StartEvaluateActivity.this, showMessage);
            }
        });
    }

    /**
     * Rebuilds each question's options from its raw text. question_type 0 marks it single choice,
     * and the text is split on "##", e.g. "Yes##No##Maybe" gives three options that submit later
     * calls 1, 2 and 3.
     */
    private void dealData() {
        for (EvaluationQuestion eq : mData) {
            try {
                eq.setSingle(eq.getQuestion_type() == 0);
                // Clearing first keeps a second load from appending duplicate options to a
                // question.
                eq.getOptions().clear();
                String[] options = eq.getQuestion_option().split("##");
                for (String content : options) {
                    Option option = new Option();
                    option.setContent(content);
                    eq.getOptions().add(option);
                }
            } catch (Exception e) {
                LogUtil.e("", e);
            }
        }
    }

    /**
     * Expands every group after a 300 ms delay on the main thread, reading the group count when
     * the delay ends rather than when it is scheduled.
     */
    private void expandGroup() {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

            @Override
            public void run() {
                for (int i = 0; i < mAdapter.getGroupCount(); i++) {
                    activity_start_evaluate_elv.expandGroup(i);
                }
            }
        }, 300);
    }

    /**
     * All request fields are built before anything is sent. joinOptionValues throws when any
     * question has no chosen option, and the catch below shows that message as a toast, so no
     * request goes out.
     */
    public void submit() {
        try {
            String topicIds = joinTopicIds();
            String test_types = joinQuestionTypes();
            String optionValues = joinOptionValues();
            String scores = joinScores();
            // The score is counted on the device from the current choices and is shown in the
            // dialog whatever the server returns.
            final int myScore = totalScore();
            new GeneratedEvaluationService().postBatchSaveTestScore(evaluationName, topicIds, optionValues, scores, test_types, evaluationId, new SimpleServiceCallBack<TaskResultScore>() {
                @Override
                public void onStart() {
                    showProgressDialog(StartEvaluateActivity.this, "请稍后...", false, true);
                }

                @Override
                public void onSuccess(TaskResultScore o) {
                    closeProgressDialog();
                    showScore(myScore, o);
                }

                @Override
                public void onFailed(int responseCode, String showMessage, String detailMessage) {
                    closeProgressDialog();
                    // The toast uses a fixed text, while the server's message is still passed to
                    // the login check.
                    DialogUtil.showToast(StartEvaluateActivity.this, "提交信息错误");
                    ActivityHelper.goToLoginActivityIfNecessary(StartEvaluateActivity.this, showMessage);
                }
            });
        } catch (Exception e) {
            LogUtil.e("", e);
            DialogUtil.showToast(this, e.getMessage());
        }
    }

    /**
     * Both branches show a dialog whose OK and cancel both finish the activity. A null result
     * shows only the local score; otherwise the full score, cast to int, and the conclusion text
     * are added.
     */
    private void showScore(int myScore, TaskResultScore taskResultScore) {
        if (taskResultScore == null) {
            DialogUtil.showDialog(StartEvaluateActivity.this, -1, "操作成功", "您的得分：" + myScore, "确定", "", new DialogUtil.DialogCallback() {

                @Override
                protected void onCancel(DialogInterface dialog) {
                    finish();
                }

                @Override
                public void onOk(DialogInterface dialog) {
                    finish();
                }
            });
        } else {
            try {
                DialogUtil.showDialog(StartEvaluateActivity.this, -1, "操作成功", "您的得分：" + myScore + "\n满分:" + (int) taskResultScore.getTotal_score() + "\n评价：" + taskResultScore.getConclusion_desc(), "确定", "", new DialogUtil.DialogCallback() {

                    @Override
                    protected void onCancel(DialogInterface dialog) {
                        finish();
                    }

                    @Override
                    public void onOk(DialogInterface dialog) {
                        finish();
                    }
                });
            } catch (Exception e) {
                // If building the detailed dialog throws, the error is only logged, no dialog
                // appears and the activity stays open.
                LogUtil.e("", e);
            }
        }
    }

    /**
     * Joins each question's id with "," in mData order, e.g. ids 7, 9 and 12 give "7,9,12". The
     * other join methods use the same order, so entries line up by position.
     */
    public String joinTopicIds() {
        List<String> list = new ArrayList<>();
        for (EvaluationQuestion evaluationQuestion : mData) {
            list.add(String.valueOf(evaluationQuestion.getId()));
        }
        return JoinUtil.join(list, ",");
    }

    /**
     * Joins each question_type with ","; type 0 is the value dealData treats as single choice.
     */
    public String joinQuestionTypes() {
        List<String> list = new ArrayList<>();
        for (EvaluationQuestion evaluationQuestion : mData) {
            list.add(String.valueOf(evaluationQuestion.getQuestion_type()));
        }
        return JoinUtil.join(list, ",");
    }

    /**
     * Questions are separated by "##" and choices inside a question by ",", e.g. choices 1 and 3
     * on the first question and 2 on the second give "1,3##2".
     */
    public String joinOptionValues() throws Exception {
        List<String> list = new ArrayList<>();
        for (EvaluationQuestion evaluationQuestion : mData) {
            list.add(chosenOptions(evaluationQuestion));
        }
        return JoinUtil.join(list, "##");
    }


    /**
     * Lists the 1-based positions of the chosen options. An empty result means the question was
     * not answered and throws, which stops submit.
     */
    public String chosenOptions(EvaluationQuestion evaluationQuestion) throws Exception {
        List<Option> options = evaluationQuestion.getOptions();
        List<String> list = new ArrayList<>();
        for (int i = 0; i < options.size(); i++) {
            if (options.get(i).isChoosed()) {
                list.add(String.valueOf(i + 1));
            }
        }
        String result = JoinUtil.join(list, ",");
        if (TextUtils.isEmpty(result)) {
            throw new Exception("有题目未完成");
        }
        return result;
    }

    /**
     * Joins each question's score text with ","; a question gets its full score only on an exact
     * answer match, else "0".
     */
    public String joinScores() throws Exception {
        List<String> list = new ArrayList<>();
        for (EvaluationQuestion evaluationQuestion : mData) {
            list.add(questionScoreText(evaluationQuestion));
        }
        return JoinUtil.join(list, ",");
    }

    /**
     * Unlike chosenOptions, the chosen positions are joined with "##" before being compared with
     * the answer string. Choices 1 and 3 therefore match only an answer of exactly "1##3".
     */
    public String questionScoreText(EvaluationQuestion evaluationQuestion) throws Exception {
        List<Option> options = evaluationQuestion.getOptions();
        List<String> list = new ArrayList<>();
        for (int i = 0; i < options.size(); i++) {
            if (options.get(i).isChoosed()) {
                list.add(String.valueOf(i + 1));
            }
        }
        String result = JoinUtil.join(list, "##");
        return result.equals(evaluationQuestion.getAnswer()) ? String.valueOf(evaluationQuestion.getScore()) : "0";
    }

    /**
     * A question whose scoring throws is logged and counts as zero, so this still returns a sum
     * when some questions fail.
     */
    public int totalScore() throws Exception {
        int result = 0;
        for (EvaluationQuestion evaluationQuestion : mData) {
            try {
                result += questionScore(evaluationQuestion);
            } catch (Exception e) {
                LogUtil.e("", e);
            }
        }
        return result;
    }

    /**
     * Uses the same match rule as questionScoreText, but returns the score cast to int for
     * summing.
     */
    public int questionScore(EvaluationQuestion evaluationQuestion) throws Exception {
        List<Option> options = evaluationQuestion.getOptions();
        List<String> list = new ArrayList<>();
        for (int i = 0; i < options.size(); i++) {
            if (options.get(i).isChoosed()) {
                list.add(String.valueOf(i + 1));
            }
        }
        String result = JoinUtil.join(list, "##");
        return result.equals(evaluationQuestion.getAnswer()) ? (int) evaluationQuestion.getScore() : 0;
    }

}
