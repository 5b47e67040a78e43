package com.velvira.securityalbums.bean;

import java.util.List;

/**
 * 提现记录一页：{"code":0,"msg":"ok","data":{"currPage":1,"totalPage":2,"list":[{TakeCashItem}, ...]}}
 */
public class TakeCashResult extends BaseResult<TakeCashResult.Data> {
    public static class Data {
        /**
         * currPage and totalPage tell whether more pages follow. The example counts pages from 1.
         */
        public int currPage;
        public int totalPage;
        public List<TakeCashItem> list;

        public List<TakeCashItem> getList() {
            return list;
        }
    }

    public static class TakeCashItem {
        public String status;
        public int cash;
        public String date;
        public String reason;

        public String getStatus() {
            return status;
        }

        /**
         * cash is an int, returned as text for display.
         */
        public String getCash() {
            return String.valueOf(cash);
        }

        public String getDate() {
            return date;
        }

        public String getReason() {
            return reason;
        }
    }
}
