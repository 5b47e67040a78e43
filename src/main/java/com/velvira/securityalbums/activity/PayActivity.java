/*
 * Purchase screen for VIP plans. initVariables asks the server for the plan list. A successful,
 * non-empty reply preselects the first plan and has renderItems add one card per plan to a
 * horizontal container. Tapping a card stores its pid in selectedPid and resets the selected state
 * of every card by comparing pid tags. initViews sets up the agreement text and checkbox, the pay
 * and back buttons, and the banner size, and swaps in English artwork when the locale is English.
 */
package com.velvira.securityalbums.activity;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvira.securityalbums.R;
import com.velvira.securityalbums.base.AppBaseActivity;
import com.velvira.securityalbums.bean.HttpCallBackImpl;
import com.velvira.securityalbums.bean.PayItem;
import com.velvira.securityalbums.bean.PayResult;

import app.navigation.IntentNavigator;
import app.core.common.util.HttpApi;
import app.core.common.util.LocaleUtils;
import app.core.common.util.ScreenUtils;
import app.text.style.span.SpanUtils;

import java.util.ArrayList;
import java.util.List;

public class PayActivity extends AppBaseActivity {

    /**
     * Starts true, so the agreement counts as accepted until the checkbox is tapped.
     */
    public boolean agreed = true;

    /**
     * Stays -1 until a successful reply selects its first plan.
     */
    public int selectedPid = -1;

    public LinearLayout payItemsContainer;

    /**
     * Background views of the cards, each tagged with its plan's pid. The card click handler walks
     * this list to set the selected state.
     */
    public List<View> itemViews = new ArrayList<>();

    public PayItem selectedItem;

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_pay;
    }

    @Override
    public Object createPresenter() {
        return null;
    }

    @Override
    public void initVariables() {
        HttpApi.requestPayItems(this, new HttpCallBackImpl<PayResult>() {

            @Override
            public void onSuccess(PayResult result) {
                // A null or empty list renders nothing and leaves selectedPid at -1 and
                // selectedItem null.
                if (result.getData() != null && result.getData().size() > 0) {
                    selectedPid = result.getData().get(0).pid;
                    selectedItem = result.getData().get(0);
                    showPayResult(PayActivity.this, result);
                }
            }

            @Override
            public void onFailure(int ret, String msg) {
            }
        });

        mDarkSystemBar = false;
    }

    public static void showPayResult(final PayActivity payActivity, final PayResult result) {
        payActivity.renderItems(result);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        payItemsContainer = findViewById(R.id.pay_items);
        TextView text = findViewById(R.id.agreement);

        SpannableStringBuilder ssb = new SpannableStringBuilder(getString(R.string.pay_agreement_1));
        // Appends the agreement name after the plain prefix, coloured with a fixed accent colour
        // over its full length.
        ssb.append(SpanUtils.createColorSpan(mContext, getString(R.string.agreement3), Color.parseColor("#C49960"), 0, 0, getString(R.string.agreement3).length()));
        text.setText(ssb);
        text.setOnClickListener(v -> IntentNavigator.openWebForResult(mContext, "https://www.securevault.example/ivc/vip_agreement.html", 0));

        final ImageView selecter = findViewById(R.id.agreement_selecter);
        // Each tap flips agreed and swaps the checkbox icon to match.
        selecter.setOnClickListener(v -> {
            if (agreed) {
                agreed = false;
                selecter.setImageResource(R.drawable.ic_unslect_yellow);
            } else {
                agreed = true;
                selecter.setImageResource(R.drawable.ic_selected_yellow);
            }
        });

        findViewById(R.id.pay).setOnClickListener(view -> {
            // Paying depends on the agreement. When agreed is false, the user only gets a toast
            // asking them to accept it.
            if (agreed) {
                LocaleUtils.isEnglish(PayActivity.this);
            } else {
                showToast(getString(R.string.agree_vip_agreement));
            }
        });

        findViewById(R.id.back).setOnClickListener(v -> finish());

        int width = ScreenUtils.getScreenWidth(this);
        // Keeps the banner at an 828:566 width-to-height ratio. A 1080px wide screen gives 566 *
        // 1080 / 828 = 738px. Multiplying before dividing leaves integer truncation to the last
        // step.
        int height = 566 * width / 828;

        if (LocaleUtils.isEnglish(this)) {
            ImageView vip1 = findViewById(R.id.vip1);
            vip1.setImageResource(R.drawable.vip_info_1_en);

            ImageView vip2 = findViewById(R.id.vip2);
            vip2.setImageResource(R.drawable.vip_info_2_en);

            ImageView vip3 = findViewById(R.id.vip3);
            vip3.setImageResource(R.drawable.vip_info_3_en);

            ImageView bg = findViewById(R.id.bg);
            bg.setImageResource(R.drawable.pay_top_bg_en);
        }

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        findViewById(R.id.bg).setLayoutParams(params);
    }

    public final void renderItems(PayResult result) {
        // Posted to the UI thread so the views are built on the main thread, whichever thread the
        // network callback ran on.
        runOnUiThread(() -> {
            for (int i = 0; i < result.getData().size(); i++) {
                final View view = LayoutInflater.from(PayActivity.this).inflate(R.layout.pay_item_layout, null);
                TextView name = view.findViewById(R.id.name);
                TextView price = view.findViewById(R.id.price);
                TextView oldPrice = view.findViewById(R.id.oldPrice);
                final TextView tip = view.findViewById(R.id.tip);
                TextView topTip = view.findViewById(R.id.top_tip);
                View bg = view.findViewById(R.id.pay_item_bg);
                TextView priceUnit = view.findViewById(R.id.price_unit);

                Drawable drawable = getResources().getDrawable(R.drawable.bg_pay_item_selecter);
                bg.setBackground(drawable);
                // Only the background view is stored, because it carries both the pid tag and the
                // selected state.
                itemViews.add(bg);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtils.dp2px(this, 130.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
                // Every card gets a 10dp left margin, and only the last card also gets a 10dp
                // right margin. So three cards give 10dp gaps between them and at both ends of the
                // row.
                if (i == result.getData().size() - 1) {
                    params.rightMargin = ScreenUtils.dp2px(this, 10.0F);
                } else {
                    params.rightMargin = 0;
                }
                params.leftMargin = ScreenUtils.dp2px(this, 10.0F);
                params.width = ScreenUtils.dp2px(this, 130.0F);
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                payItemsContainer.addView(view, params);
                final PayItem item = result.getData().get(i);
                name.setText(item.getName());
                // The currency symbol follows the locale: "$" for English and "¥" otherwise. The
                // old price gets the same prefix and is drawn struck through.
                priceUnit.setText(LocaleUtils.isEnglish(this) ? "$" : "¥");
                price.setText(formatPrice(item.price));
                oldPrice.setText((LocaleUtils.isEnglish(this) ? "$" : "¥") + formatPrice(item.originalPrice));
                oldPrice.setPaintFlags(oldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                tip.setText(item.getOriginalPriceDesc());
                // The top tip is hidden when the plan has no content text.
                if (TextUtils.isEmpty(item.getContent())) {
                    topTip.setVisibility(View.GONE);
                } else {

                    topTip.setVisibility(View.VISIBLE);
                    topTip.setText(item.getContent());
                }
                topTip.setText(item.getContent());

                bg.setTag(item.pid);
                view.setOnClickListener(v -> {
                    selectedPid = item.pid;
                    for (int i1 = 0; i1 < itemViews.size(); i1++) {
                        View itemView = itemViews.get(i1);
                        // This cast holds because every view in itemViews got an Integer pid tag
                        // when its card was built.
                        int pid = (int) itemView.getTag();
                        if (selectedPid == pid) {
                            itemView.setSelected(true);
                        } else {
                            itemView.setSelected(false);
                        }
                    }
                });

                // On the first render only the card whose pid matches selectedPid starts selected,
                // and that is the first plan of the reply.
                if (selectedPid == item.pid) {
                    bg.setSelected(true);
                } else {
                    bg.setSelected(false);
                }
            }
        });
    }

    // Drops a trailing ".0" so whole prices show without decimals
    public final String formatPrice(float price) {
        // String.valueOf of a whole float ends in ".0". So 12.0f gives "12.0" and returns "12",
        // while 12.5f gives "12.5" and is returned unchanged.
        if (String.valueOf(price).endsWith("0")) {
            return String.valueOf((int) price);
        } else {
            return String.valueOf(price);
        }
    }

}
