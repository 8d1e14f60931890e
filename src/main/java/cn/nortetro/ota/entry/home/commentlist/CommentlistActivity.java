/*
 * Hotel review screen: it reads the hotel id from the launching intent and fetches the review
 * summary. It then shows the overall score as text and stars, the per-aspect scores in a
 * non-scrolling horizontal list, and one tab per review type. Each tab is a CommentFragment that
 * loads that type's reviews for the hotel. Tabs are built only after the summary arrives, since
 * their titles and types come from it.
 */
package cn.nortetro.ota.entry.home.commentlist;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.nortetro.ota.R;
import cn.nortetro.ota.api.HttpHelper;
import cn.nortetro.ota.api.bean.EvaluateHeadbean;
import cn.nortetro.ota.api.http.ApiObserver;
import cn.nortetro.ota.base.BaseActivity;
import cn.nortetro.ota.base.BasePresenter;

import com.nortetro.library.utils.StringUtils;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class CommentlistActivity extends BaseActivity {

    @BindView(R.id.comment_score)
    TextView commentScore;
    @BindView(R.id.comment_ratingb_star)
    RatingBar commentbar;
    @BindView(R.id.comment_praise_rlv)
    RecyclerView commentPraiseRlv;
    @BindView(R.id.comment_type_tags)
    SlidingTabLayout commentTypeTags;
    @BindView(R.id.comment_vp)
    ViewPager commentViewpager;
    private String hotelId;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_commentlist;
    }

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }

    @Override
    protected void initData() {
        showLoading();
        // The hotel id comes from the data extra and is passed on to each fragment as hotel_id.
        hotelId = getIntent().getStringExtra("data");
        HttpHelper.convert(HttpHelper.getHotelService().getEvaluateSize(hotelId))
                .compose(bindUntilLife())
                .subscribe(new ApiObserver<EvaluateHeadbean>() {
                    @Override
                    public void onNext(EvaluateHeadbean evaluateHeadbean) {
                        loadView(evaluateHeadbean);
                        hideLoading();
                    }
                });

    }

    private void loadView(EvaluateHeadbean evaluateHeadbean) {
        commentScore.setText(evaluateHeadbean.score);
        commentbar.setRating(StringUtils.toFloat(evaluateHeadbean.score));
        // Horizontal scrolling is turned off so the aspect scores sit in one fixed row.
        commentPraiseRlv.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false){
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        });
        commentPraiseRlv.setAdapter(new PraiseSizeAdapter(R.layout.item_praise_size, evaluateHeadbean.score_list));
        List<EvaluateHeadbean.CommentType> types = evaluateHeadbean.comment_num_list;
        // With no review types, no tabs or fragments are made, but the score header and aspect
        // list are still filled.
        if (types ==null || types.size()==0) return;
        ArrayList<CharSequence> titles = new ArrayList<>();
        ArrayList<Fragment> fragments = new ArrayList<>();
        for (EvaluateHeadbean.CommentType commentType : types) {
            // Example title: a type named Good with num 12 reads Good(12).
            titles.add(String.format("%s(%s)",commentType.name,commentType.num));
            CommentFragment commentFragment = new CommentFragment();
            Bundle bundle = new Bundle();
            // CommentFragment.initData puts this type and hotel id into its request map.
            bundle.putString("data",commentType.type);
            bundle.putString("hotel_id",hotelId);
            commentFragment.setArguments(bundle);
            fragments.add(commentFragment);
        }

        // Titles and fragments are parallel lists, so index i in one matches index i in the other.
        commentTypeTags.setViewPager(commentViewpager, titles, CommentlistActivity.this, fragments);
    }

    @OnClick(R.id.comment_back)
    public void onViewClicked() {
        finish();
    }
}
