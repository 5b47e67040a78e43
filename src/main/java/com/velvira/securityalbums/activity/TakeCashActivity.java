/*
 * Shows a withdrawal screen: the current balance, an account field, a button that sends a
 * withdrawal request, and a paged list of past withdrawal records. initVariables starts the first
 * record request and the balance request, and both callbacks fill views on the UI thread, so
 * initViews must have found itemList and the views before an answer arrives. Paging runs in a
 * loop: a scroll that stops at the bottom calls loadNextPage, which moves currentPage forward and
 * calls loadRecords. A successful load appends the page and takes the page numbers from the
 * server. A failed load steps the page back.
 */
package com.velvira.securityalbums.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velvira.securityalbums.R;
import com.velvira.securityalbums.base.AppBaseActivity;
import com.velvira.securityalbums.bean.HttpCallBackImpl;
import com.velvira.securityalbums.bean.LuckCountResult;
import com.velvira.securityalbums.bean.TakeCashResult;

import app.core.common.callback.TakeCashCallback;
import app.core.common.listener.SimpleTextWatcher;
import app.settings.AppSettings;
import app.core.common.util.HttpApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TakeCashActivity extends AppBaseActivity {

    /**
     * Created on the first successful record load and reused after that, so each later page is
     * appended to the same list.
     */
    public TakeCashAdapter adapter;
    /**
     * Recomputed after every successful load from the server's page numbers; once true,
     * loadNextPage sends no more requests.
     */
    public boolean noMorePages = false;
    /**
     * One-based page to request next. loadNextPage raises it first, a successful answer overwrites
     * it with the server's currPage, and a failed answer lowers it again.
     */
    public int currentPage = 1;
    public RecyclerView itemList;
    /**
     * Kept equal to the trimmed field text by the watcher; the button checks and sends this value,
     * not the EditText.
     */
    public String account;
    /**
     * Stays 0 until the balance answer arrives, so until then the button refuses with the
     * low-balance message.
     */
    public int balance;

    @Override
    public Object createPresenter() {
        return null;
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.take_cash_activity;
    }

    @Override
    public void initVariables() {

        loadRecords();
        loadBalance();

    }

    @Override
    public void initViews(Bundle savedInstanceState) {

        EditText accountInput = findViewById(R.id.alipay_account);
        // Runs after every edit, so input "  abc " is stored as "abc" and input made only of
        // spaces is stored as empty.
        accountInput.addTextChangedListener(new SimpleTextWatcher(){
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                account = s.toString().trim();
            }
        });

        // setText fires the watcher above, so a saved account also fills the account field without
        // any typing.
        if(!TextUtils.isEmpty(AppSettings.getInstance().getAlipayAccount())){
            accountInput.setText(AppSettings.getInstance().getAlipayAccount());
        }

        findViewById(R.id.take_cash).setOnClickListener(view->{

            // Empty covers both null, before any text was entered, and input that was only spaces.
            if(TextUtils.isEmpty(account)){
                showToast("支付宝账号不能为空！");
                return;
            }

            if(balance<=0){
                showToast("提现金额不足");
                return;
            }

            showLoadingDialog("");

            // The account is saved before the request goes out, so it is prefilled next time even
            // if the withdrawal fails.
            AppSettings.getInstance().setAlipayAccount(account);

            Map<String,Object> param = new HashMap<>();
            param.put("account",account);

            // The request carries only the account; no amount is put in the map.
            HttpApi.takeCash(param, new TakeCashCallback(this));
        });

        itemList = findViewById(R.id.take_cash_items);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        itemList.setLayoutManager(layoutManager);

        LinearLayout title = findViewById(R.id.rl_Title);
        TextView titleName = title.findViewById(R.id.tv_TitleName);
        titleName.setText("提现到支付宝");

        ImageView back = title.findViewById(R.id.iv_Left);
        back.setOnClickListener(v->{
            finish();
        });

        RecyclerView.OnScrollListener listener = new RecyclerView.OnScrollListener() {

            //控件滚动状态改变时回调该方法
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                //newState有三个值，分别是
                // SCROLL_STATE_DRAGGING: 1 手指拖动滚动
                // SCROLL_STATE_IDLE:0 停止滚动
                // SCROLL_STATE_SETTLING: 2 手指抬起，由于惯性继续滚动
                super.onScrollStateChanged(recyclerView, newState);

                // Checked only when scrolling stops, so a fling that reaches the end asks for one
                // page when it settles. canScrollVertically(1) is false only when the list cannot
                // move further down.
                if(newState==0){//停止滚动
                    //到最底部
                    if(!itemList.canScrollVertically(1)){
                        loadNextPage();
                    }
                    else if(!itemList.canScrollVertically(-1)){
                        //到最顶部
                    }else {
                        //其他位置
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        };
        itemList.addOnScrollListener(listener);
    }

    /**
     * Asks for the balance once. On success it shows getPrice() in the cash view and stores the
     * price field in balance. On failure nothing changes, and balance keeps its old value.
     */
    public final void loadBalance() {
        HttpApi.getLuckCount(new HttpCallBackImpl<LuckCountResult>() {
            @Override
            public void onSuccess(LuckCountResult result) {
                runOnUiThread(()->{
                    TextView cash = findViewById(R.id.cash);
                    cash.setText(result.getData().getPrice());
                    balance = result.getData().price;
                });
            }
            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    /**
     * Example: currentPage 2 with noMorePages false becomes 3, and page 3 is requested.
     */
    public final void loadNextPage() {

        if(noMorePages)return;

        currentPage+=1;

        loadRecords();
    }

    /**
     * Requests the page in currentPage. It always appends to the records already loaded and never
     * replaces them.
     */
    public final void loadRecords() {

        HttpApi.getTakeCashRecords(currentPage,new HttpCallBackImpl<TakeCashResult>() {
            @Override
            public void onSuccess(TakeCashResult result) {

                runOnUiThread(()->{

                    if (adapter == null) {
                        adapter = new TakeCashAdapter();
                        itemList.setAdapter(adapter);
                    }

                    // addItems ignores a null list, so a page with no list still runs the checks
                    // below.
                    adapter.addItems(result.getData().getList());

                    List<TakeCashResult.TakeCashItem> items = adapter.getItems();
                    // The empty view replaces the list only when no page so far has brought any
                    // record.
                    if (items == null || adapter.getItems().isEmpty()) {
                        findViewById(R.id.empty).setVisibility(View.VISIBLE);
                        itemList.setVisibility(View.GONE);
                    }else{
                        findViewById(R.id.empty).setVisibility(View.GONE);
                        itemList.setVisibility(View.VISIBLE);
                    }

                    currentPage = result.getData().currPage;
                    // Example: currPage 3 and totalPage 3 gives true; currPage 2 and totalPage 3
                    // gives false, so the next bottom scroll asks for page 3.
                    noMorePages = currentPage>=result.getData().totalPage;
                });
            }

            @Override
            public void onFailure(int code, String msg) {

                // A next page that failed is asked for again on the next scroll to the bottom.
                if (currentPage > 1) {
                    // Page 1 is never lowered, so a failed first load leaves currentPage at 1.
                    currentPage -= 1;
                }
                // Records loaded earlier stay on screen after a failed page; the empty view shows
                // only if nothing was ever loaded.
                if (adapter == null || adapter.getItems()==null || adapter.getItems().isEmpty()) {
                    findViewById(R.id.empty).setVisibility(View.VISIBLE);
                    itemList.setVisibility(View.GONE);
                }else{
                    findViewById(R.id.empty).setVisibility(View.GONE);
                    itemList.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Holds every loaded record in arrival order and binds each one to a row of four text views.
     */
    public static class TakeCashAdapter extends RecyclerView.Adapter<TakeCashAdapter.TakeCashViewHolder>{

        public List<TakeCashResult.TakeCashItem> items = new ArrayList<>();

        @Override
        public void onBindViewHolder(@NonNull TakeCashViewHolder holder, int position) {

            // Each row shows the record's status, cash amount, date and reason.
            holder.statusView.setText(items.get(position).getStatus());
            holder.priceView.setText(items.get(position).getCash());
            holder.dateView.setText(items.get(position).getDate());
            holder.reasonView.setText(items.get(position).getReason());
        }

        public List<TakeCashResult.TakeCashItem> getItems() {
            return items;
        }

        /**
         * Does not notify the RecyclerView, so a caller that clears must also ask for a refresh.
         */
        public void clearItems() {
            items.clear();
        }

        @NonNull
        @Override
        public TakeCashViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.take_cash_item, null);

            return new TakeCashViewHolder(itemView);
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return items==null?0:items.size();
        }

        /**
         * Looks up the four text views once per inflated row, so binding does no view lookups.
         */
        public static class TakeCashViewHolder extends RecyclerView.ViewHolder {

            public TextView statusView;
            public TextView priceView;
            public TextView reasonView;
            public TextView dateView;

            public TakeCashViewHolder(View itemView) {
                super(itemView);

                statusView = itemView.findViewById(R.id.status);
                priceView  = itemView.findViewById(R.id.price);
                reasonView = itemView.findViewById(R.id.reason);
                dateView  = itemView.findViewById(R.id.date);
            }
        }

        /**
         * Appends rather than replaces, then asks for a full refresh because the inserted range is
         * not reported.
         */
        public void addItems(List<TakeCashResult.TakeCashItem> items){

            if(items==null)return;

            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

}
