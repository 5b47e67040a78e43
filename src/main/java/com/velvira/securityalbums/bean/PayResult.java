package com.velvira.securityalbums.bean;

import java.util.List;

/**
 * 套餐列表应答：{"code":0,"msg":"ok","data":[{PayItem}, ...]}
 */
public class PayResult extends BaseResult<List<PayItem>> {
}
