/*
 * Maps the four bank card operations to their endpoints. Each request's data map is built by
 * RetrofitMap, and the caller's callback is passed through unchanged. Argument order matters:
 * addBankCard takes mobile, number, bank id, name and identity, while changeCard takes mobile,
 * number, code and bank id.
 */
package com.soldeto.inst.credit.bankcard;

import com.soldeto.inst.http.RetrofitCallBack;
import com.soldeto.inst.http.RetrofitMap;
import com.soldeto.inst.http.RetrofitUtils;

/**
 * 银行卡：列表、验证码、添加、更换
 */
public class AddBankModel {

    public void getBankList(RetrofitCallBack callBack) {
        RetrofitUtils.request("BankCard/List", RetrofitMap.getBankList(), callBack);
    }

    public void sendCode(String phone, RetrofitCallBack callBack) {
        RetrofitUtils.request("BankCard/SendCode", RetrofitMap.getSendCode(phone), callBack);
    }

    public void addBankCard(String mobile, String no, String id, String name, String identity, RetrofitCallBack callBack) {
        RetrofitUtils.request("BankCard/Add", RetrofitMap.getAddBankCard(mobile, no, id, name, identity), callBack);
    }

    public void changeCard(String mobile, String no, String code, String id, RetrofitCallBack callBack) {
        RetrofitUtils.request("BankCard/Change", RetrofitMap.getChangeCard(mobile, no, code, id), callBack);
    }
}
