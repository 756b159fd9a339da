/*
 * Shows an editable nickname prefilled from the "nick" argument. When the back control is tapped,
 * the text is sent with all whitespace stripped to NicknamePresenter, which hands it straight back
 * to finishWithNickname. That method returns it to the caller as a RESULT_OK intent under
 * "nickname" and finishes the host activity, so leaving through this control always reports a
 * result.
 */
package com.teldebex.bigu.nickname;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.daoyibigu.R;

import com.xs.lib.core.util.LogUtil;
import com.teldebex.bigu.BaseFragment;

/**
 * 昵称
 */
public class NicknameFragment extends BaseFragment implements NicknameContract.View {
    @BindView(R.id.nickname_frag_ed_nickname)
    EditText mEdNickname;
    @BindView(R.id.tv_title)
    TextView mTvTitle;

    private NicknameContract.Presenter presenter;

    private Bundle arguments;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new NicknamePresenter(this);
        arguments = getArguments();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.logInfo("ContentValues", "onCreateView");
        View view = inflater.inflate(R.layout.frag_nickname, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        presenter.release();
        super.onDestroy();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        mTvTitle.setText("修改昵称");
        String nick = arguments.getString("nick");
        if (!TextUtils.isEmpty(nick)) {
            mEdNickname.setText(nick);
        }
    }


    @OnClick(R.id.back)
    @Override
    public void onBack() {
        // The pattern \\s* matches every whitespace run, so " Ann Lee " becomes "AnnLee"; an entry
        // of only spaces becomes an empty string and is still submitted.
        presenter.submitNickname(mEdNickname.getText().toString().replaceAll("\\s*", ""));
    }

    @Override
    public void finishWithNickname(String nickname) {
        Intent intent = new Intent();
        // The result key is "nickname", not the "nick" key used for input.
        intent.putExtra("nickname", nickname);
        activity.setResult(Activity.RESULT_OK, intent);

        activity.finish();
    }
}
