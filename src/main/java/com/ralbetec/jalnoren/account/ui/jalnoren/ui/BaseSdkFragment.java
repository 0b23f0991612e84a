/*
 * A base fragment for test screens that builds its UI in code: a log list and a three-column grid
 * of buttons, laid out side by side in landscape or stacked otherwise. While the fragment is
 * started, an interceptor registered with LogUtil copies each log call into the list. Subclasses
 * add their own buttons and start-up logic in init(), which runs once both lists and their
 * adapters exist. Log lines survive a saved-state round trip, but buttons are rebuilt on each
 * onCreateView.
 */
package com.ralbetec.jalnoren.account.ui.jalnoren.ui;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.ralbetec.jalnoren.base.impl.LogInterceptor;
import com.ralbetec.jalnoren.base.proxy.LogUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 测试工程基类 Fragment
 * 可以输出日志到界面
 */
public abstract class BaseSdkFragment extends Fragment {

    RecyclerView mRvLog;
    FunAdapter mFunAdapter;
    LogAdapter mLogAdapter;
    RecyclerView mRvFun;
    LinearLayout rootView;
    /**
     * Each log line starts with this millisecond timestamp, then ":" and the message.
     */
    public SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA);

    ArrayList<String> logList;
    /**
     * Holds each button's label and listener in display order. It is not saved to the Bundle, so
     * initData empties it and onCreateView re-adds the buttons.
     */
    List<Pair<String, View.OnClickListener>> funList;

    private static final String LOG_BACKGROUND_COLOR = "#212121";
    private static final String FUN_BACKGROUND_COLOR = "#212121";
    private static final String TEXT_COLOR = "#fafafa";
    private static final String FUN_BUTTON_BACKGROUND_COLOR = "#ef6c00";


    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        if (logList != null) {
            // Read back under the same "log_data" key in initData, so the on-screen log survives
            // recreation.
            outState.putSerializable("log_data", logList);
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Must run first: both adapters read logList and funList as soon as they are bound.
        initData(savedInstanceState);

        // rootView must exist before initRvLog and initRvFun, because they add their RecyclerViews
        // to it.
        rootView = new LinearLayout(getContext());
        // Only the exact LANDSCAPE request gives a horizontal layout; any other value, including
        // unspecified, stacks the two lists vertically.
        if (getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            rootView.setOrientation(LinearLayout.HORIZONTAL);
        } else {
            rootView.setOrientation(LinearLayout.VERTICAL);
        }

        //添加 log 列表
        initRvLog();
        //添加 按钮 列表
        initRvFun();

        //添加默认功能按钮
        addButton("横屏", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                // Changes the layout direction right away instead of waiting for onCreateView to
                // run again.
                rootView.setOrientation(LinearLayout.HORIZONTAL);
                addLog("界面切换到横屏");
            }
        });
        addButton("竖屏", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                rootView.setOrientation(LinearLayout.VERTICAL);
                addLog("界面切换到竖屏");
            }
        });


        //初始化页面
        init();


        return rootView;
    }

    /**
     * 实现 此方法，声明 测试类型
     */
    public abstract void init();

    /**
     * Mirrors every log, json and xml call into the on-screen list. It is registered in onStart and removed in onStop.
     */
    private LogInterceptor logInterceptor = new LogInterceptor() {
        @Override
        public String[] getTags() {
            return new String[0];
        }

        @Override
        public boolean isEnable() {
            return true;
        }

        @Override
        public boolean log(boolean justLog, int level, String tag, List<String> subTags, Object... msg) {
            addLog(subTags, tag, msg);
            return false;
        }

        @Override
        public boolean json(int level, String tag, List<String> subTags, Object json) {
            addLog(subTags, tag, json);
            return false;
        }

        @Override
        public boolean xml(int level, String tag, List<String> subTags, String xml) {
            addLog(subTags, tag, xml);
            return false;
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        LogUtil.addInterceptor(logInterceptor);
    }


    @Override
    public void onStop() {
        super.onStop();
        LogUtil.removeInterceptor(logInterceptor);
    }

    /**
     * 初始化 参数，从 savedInstanceState 中获取
     * @param savedInstanceState 保存的数据
     */
    private void initData(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Yields null when the key is absent, which the check below covers.
            logList = (ArrayList<String>) savedInstanceState.getSerializable("log_data");
        }

        if (logList == null) {
            logList = new ArrayList<>();
        }

        // Always starts empty; the default buttons and init() fill it again.
        funList = new ArrayList<>();

    }

    class LogViewHolder extends RecyclerView.ViewHolder {

        public LogViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        public void setData(String data) {
            // The cast holds because LogAdapter creates every item view as a TextView.
            TextView textView = (TextView) itemView;
            textView.setText(data);
        }
    }

    class LogAdapter extends RecyclerView.Adapter<LogViewHolder> {

        @NonNull
        @Override
        public LogViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView textView = new TextView(getContext());
            textView.setTextSize(12);
            textView.setPadding(dp2px(getContext(),6),dp2px(getContext(),1),dp2px(getContext(),6),dp2px(getContext(),1));
            textView.setTextColor(Color.parseColor(TEXT_COLOR));
            return new LogViewHolder(textView);
        }

        @Override
        public void onBindViewHolder(@NonNull LogViewHolder holder, int position) {
            //设置数据
            holder.setData(logList.get(position));
        }

        @Override
        public int getItemCount() {
            return logList.size();
        }
    }

    class FunViewHolder extends RecyclerView.ViewHolder {

        private Button button;

        public FunViewHolder(@NonNull View itemView) {
            super(itemView);
            // FunAdapter always passes a RelativeLayout, so the button fills it apart from a 3dp
            // margin on each side.
            RelativeLayout relativeLayout = (RelativeLayout) itemView;
            //初始化按钮设置
            button = new Button(getContext());
            button.setTextSize(13);
            button.setTextColor(Color.parseColor(TEXT_COLOR));
            button.setBackgroundColor(Color.parseColor(FUN_BUTTON_BACKGROUND_COLOR));
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.setMargins(dp2px(getContext(), 3), dp2px(getContext(), 3), dp2px(getContext(), 3), dp2px(getContext(), 3));
            relativeLayout.addView(button, params);
        }

        public void setData(Pair<String, View.OnClickListener> entry) {
            button.setText(entry.first);
            // Rebinding a recycled holder replaces both label and listener, so no listener carries
            // over from an earlier position.
            button.setOnClickListener(entry.second);
        }
    }

    class FunAdapter extends RecyclerView.Adapter<FunViewHolder> {

        @NonNull
        @Override
        public FunViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            //创建 按钮容器
            RelativeLayout relativeLayout = new RelativeLayout(getContext());
            return new FunViewHolder(relativeLayout);
        }

        @Override
        public void onBindViewHolder(@NonNull FunViewHolder holder, int position) {
            //设置数据
            holder.setData(funList.get(position));
        }

        @Override
        public int getItemCount() {
            return funList.size();
        }
    }

    private void initRvLog() {
        mLogAdapter = new LogAdapter();
        mRvLog = new RecyclerView(getContext());
        mRvLog.setBackgroundColor(Color.parseColor(LOG_BACKGROUND_COLOR));
        // A single span makes this a plain vertical list of log lines.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        mRvLog.setLayoutManager(layoutManager);
        mRvLog.setAdapter(mLogAdapter);
        // -1 is MATCH_PARENT; with weight 1 on both lists, they split rootView's space equally
        // along its orientation.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1);
        params.weight = 1;
        rootView.addView(mRvLog, params);
    }

    private void initRvFun() {
        mFunAdapter = new FunAdapter();
        mRvFun = new RecyclerView(getContext());
        mRvFun.setBackgroundColor(Color.parseColor(FUN_BACKGROUND_COLOR));
        // Three spans place the buttons three to a row.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        mRvFun.setLayoutManager(layoutManager);
        mRvFun.setAdapter(mFunAdapter);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1);
        params.weight = 1;
        rootView.addView(mRvFun, params);
    }

    /**
     * 添加 log
     * @param msg log 的文本
     */
    public void addLog(final String msg) {
        try {
            // The line is added before the adapter is notified, so the list is already up to date
            // when it redraws.
            logList.add(sdf.format(new Date()) + ":" + msg);
            mLogAdapter.notifyDataSetChanged();
            // After the add, size is at least 1, so the scroll target is the new last line.
            mRvLog.smoothScrollToPosition(logList.size() - 1);
        }catch (Exception e) {

        }

    }

    /**
     * 添加 按钮
     * @param fun 按钮文字
     * @param listener 点击事件
     */
    public void addButton(String fun, View.OnClickListener listener) {
        // Needs mFunAdapter, so this only works from onCreateView onward; buttons show in the
        // order they are added.
        funList.add(new Pair<>(fun, listener));
        mFunAdapter.notifyDataSetChanged();
    }

    public static int dp2px(Context context, int dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel, e.g. 6dp at density 2.75
        // gives 16.5 + 0.5 = 17px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Joins the sub-tags and obj.toString() with no separator, e.g. ["A","B"] and "x" give "ABx";
     * a null list or null obj adds nothing.
     */
    public void addLog(List<String> subTag, Object obj) {
        String tag = "";
        if (subTag != null) {
            for (int i = 0; i < subTag.size(); i++) {
                tag += subTag.get(i);
            }
        }
        if (obj != null) {
            tag += obj.toString();
        }
        addLog(tag);
    }

    /**
     * Used by the interceptor for log, json and xml alike: a json or xml payload arrives as the
     * only msg element. Text is sub-tags + log + each msg joined with no separator, e.g. ["A"],
     * "t", [1, null] gives "At1null".
     */
    public void addLog(List<String> subTag, String log, Object... msg) {
        String tag = "";
        if (subTag != null) {
            for (int i = 0; i < subTag.size(); i++) {
                tag += subTag.get(i);
            }
        }
        tag += log;
        if (msg != null) {
            for (int i = 0; i < msg.length; i++) {
                tag += String.valueOf(msg[i]);
            }
        }
        addLog(tag);
    }

    /**
     * Array version of the List overload with the same joining; a null array adds nothing.
     */
    public void addLog(String[] subTag, Object obj) {
        String tag = "";
        if (subTag != null) {
            for (int i = 0; i < subTag.length; i++) {
                tag += subTag[i];
            }
        }
        if (obj != null) {
            tag += obj.toString();
        }
        addLog(tag);
    }

    /**
     * Array version of the List overload; a null log is appended as the text "null", while a null
     * msg array is skipped.
     */
    public void addLog(String[] subTag, String log, Object... msg) {
        String tag = "";
        if (subTag != null) {
            for (int i = 0; i < subTag.length; i++) {
                tag += subTag[i];
            }
        }
        tag += log;
        if (msg != null) {
            for (int i = 0; i < msg.length; i++) {
                tag += String.valueOf(msg[i]);
            }
        }
        addLog(tag);
    }

    class LogData {
        long time;
        String log;

    }
}
