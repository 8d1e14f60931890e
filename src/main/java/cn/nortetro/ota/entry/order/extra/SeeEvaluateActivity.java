/*
 * Shows the review left for a single order. The order id arrives as the "data" extra from either
 * start method. initData requests the review for that id, and onNext fills in the hotel header,
 * four rating bars with text labels, and a one-row comment list. The hotel id from the response is
 * kept for the hotel-detail button; until the response arrives it is null.
 */
package cn.nortetro.ota.entry.order.extra;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.nortetro.ota.R;
import cn.nortetro.ota.api.HttpHelper;
import cn.nortetro.ota.api.bean.CommentItem;
import cn.nortetro.ota.api.bean.Evaluate;
import cn.nortetro.ota.api.http.ApiObserver;
import cn.nortetro.ota.base.BaseActivity;
import cn.nortetro.ota.base.BasePresenter;
import cn.nortetro.ota.entry.home.commentlist.CommentAdapter;
import cn.nortetro.ota.entry.home.hoteldetail.HotelDetailActivity;

import com.nortetro.library.utils.ImageLoader;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;

/**
 * 查看评价
 * Need Data
 */
public class SeeEvaluateActivity extends BaseActivity {

    @BindView(R.id.seeevaluate_title)
    TextView seeevaluateTitle;
    @BindView(R.id.seeevaluate_riv)
    RoundedImageView seeevaluateRiv;
    @BindView(R.id.seeevaluate_h_name)
    TextView seeevaluateHName;

    @BindView(R.id.evalute_rating1)
    RatingBar evaluteRating1;
    @BindView(R.id.evalute_desc1)
    TextView evaluteDesc1;
    @BindView(R.id.evalute_rating2)
    RatingBar evaluteRating2;
    @BindView(R.id.evalute_desc2)
    TextView evaluteDesc2;
    @BindView(R.id.evalute_rating3)
    RatingBar evaluteRating3;
    @BindView(R.id.evalute_desc3)
    TextView evaluteDesc3;
    @BindView(R.id.evalute_rating4)
    RatingBar evaluteRating4;
    @BindView(R.id.evalute_desc4)
    TextView evaluteDesc4;
    @BindView(R.id.evalute_rlv)
    RecyclerView commentRlv;
    private String orderId;
    private String hotelId;

    /**
     * Labels for scores 1 to 5, indexed by the whole-number score minus one.
     */
    private final String[] starDesc = {"很差", "差", "一般", "好", "很好"};

    public static void start(Activity activity, String orderId) {
        Intent intent = new Intent(activity, SeeEvaluateActivity.class);
        intent.putExtra("data", orderId);
        activity.startActivity(intent);
    }

    public static void start(Context context, String orderId) {
        Intent intent = new Intent(context, SeeEvaluateActivity.class);
        intent.putExtra("data", orderId);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, because
        // there is no existing task to add it to.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        orderId = getIntent().getStringExtra("data");
        commentRlv.setLayoutManager(new LinearLayoutManager(this));
        // The loading indicator is hidden in onNext, just before the views are filled from the
        // response.
        showLoading();
        HttpHelper.convert(HttpHelper.getOrderService().seeEvaluate(orderId)).compose(bindUntilLife())
                .subscribe(new ApiObserver<Evaluate>() {
                    @Override
                    public void onNext(Evaluate evaluate) {
                        hideLoading();
                        loadView(evaluate);
                    }
                });
    }

    /**
     * The score is truncated toward zero, and anything below 1 falls back to the first label. For
     * example, 3.5 gives index 2 and "3分/一般", while 0 gives index 0 and "1分/很差". The label array
     * covers scores from 1 up to just under 6.
     */
    public String getDesc(float score) {
        int index = (int) score - 1;
        if (index < 0) index = 0;
        return String.format("%s分/%s", index + 1, starDesc[index]);
    }

    private void loadView(Evaluate evaluate) {
        seeevaluateHName.setText(evaluate.full_name);
        ImageLoader.loadAndDefault(this, seeevaluateRiv, evaluate.cover_img);
        evaluteRating1.setRating(evaluate.hygiene_score);
        evaluteRating2.setRating(evaluate.environment_score);
        evaluteRating3.setRating(evaluate.service_score);
        evaluteRating4.setRating(evaluate.equipment_score);

        // Each label is built from the value the RatingBar kept after setRating, rather than the
        // raw score, so the label matches the stars shown.
        evaluteDesc1.setText(getDesc(evaluteRating1.getRating()));
        evaluteDesc2.setText(getDesc(evaluteRating2.getRating()));
        evaluteDesc3.setText(getDesc(evaluteRating3.getRating()));
        evaluteDesc4.setText(getDesc(evaluteRating4.getRating()));
        // Stored here so toHotelDetail can open the same hotel later.
        hotelId = evaluate.hotel_id;

        // The Evaluate itself goes into a list of CommentItem, so CommentAdapter draws this review
        // as a single row.
        ArrayList<CommentItem> evaluates = new ArrayList<>();
        evaluates.add(evaluate);
        CommentAdapter commentAdapter = new CommentAdapter(evaluates, getBaseContext());
        commentRlv.setAdapter(commentAdapter);
    }

    @Override
    protected boolean isUseFullScreenMode() {
        return true;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_see_evaluate;
    }

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }

    @OnClick({R.id.seeevaluate_back, R.id.seeevaluate_see_hdetail})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.seeevaluate_back:
                finish();
                break;
            case R.id.seeevaluate_see_hdetail:
                toHotelDetail();
                break;
        }
    }

    /**
     * If the review has not loaded yet, hotelId is still null when it is passed on.
     */
    private void toHotelDetail() {
        HotelDetailActivity.start(this, hotelId);
    }

}
