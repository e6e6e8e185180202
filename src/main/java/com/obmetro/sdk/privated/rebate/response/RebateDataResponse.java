/*
 * Turns a rebate status response into fields: three show flags, the role level, the accumulated
 * money, a date range, the money already gained, and up to three lists of tier beans. parseData
 * reads the scalar fields first, then builds each list only when its show flag equals 1. Each list
 * goes through the same steps: fetch the field as text, parse it as a JSON array, and map every
 * object's condition, money, can-receive, already-received, description and conf_id onto a bean.
 * The condition value means power, money or level depending on the list. A list whose flag is not
 * 1 stays null, and the getters return it as is.
 */
package com.obmetro.sdk.privated.rebate.response;

import android.text.TextUtils;

import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.privated.rebate.FeedbackRebateBean;
import com.obmetro.sdk.privated.rebate.LevelRebateBean;
import com.obmetro.sdk.privated.rebate.PowerRebateBean;
import com.obmetro.sdk.privated.config.RebateConstants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RebateDataResponse extends ResponseData {


    /**
     * Rebate基本信息
     */
    private List<LevelRebateBean> levelConfList;//成长返利列表
    private List<FeedbackRebateBean> accumulateConfList;//反馈返利列表
    private List<PowerRebateBean> powerConfList;//战力返利列表
    private int level;//角色等级
    private double accumulateMoney;//累计金额
    private String dateStart;//开始时间
    private String dateEnd;//结束时间
    /**
     * A value of 1 makes parseData build the matching list. Any other value, including the default
     * 0 when the key is absent, leaves that list null.
     */
    private int isShowLevelList;//成长返利列表是否开启
    private int isShowAccumulate;//反馈返利列表是否开启
    private int isShowPowerList;//战力返利列表是否开启
    /**
     * This is read with optInt, so a fractional value such as 12.5 is truncated to 12.
     */
    private int userGetMoneyTotal;//玩家已获得返利现金

    public RebateDataResponse(String responseStr) {

        super(responseStr);

    }

    /**
     * Returns null when isShowLevelList was not 1, so check it before iterating; the same holds
     * for the other two list getters.
     */
    public List<LevelRebateBean> getLevelConfList() {
        return levelConfList;
    }

    public void setAccumulateMoney(double accumulateMoney) {
        this.accumulateMoney = accumulateMoney;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setDateStart(String dateStart) {
        this.dateStart = dateStart;
    }

    public void setLevelConfList(List<LevelRebateBean> levelConfList) {
        this.levelConfList = levelConfList;
    }

    public List<FeedbackRebateBean> getAccumulateConfList() {
        return accumulateConfList;
    }

    public void setIsShowLevelList(int isShowLevelList) {
        this.isShowLevelList = isShowLevelList;
    }

    public void setDateEnd(String dateEnd) {
        this.dateEnd = dateEnd;
    }

    public void setAccumulateConfList(List<FeedbackRebateBean> accumulateConfList) {
        this.accumulateConfList = accumulateConfList;
    }

    public List<PowerRebateBean> getPowerConfList() {
        return powerConfList;
    }

    public void setIsShowAccumulate(int isShowAccumulate) {
        this.isShowAccumulate = isShowAccumulate;
    }

    public void setPowerConfList(List<PowerRebateBean> powerConfList) {
        this.powerConfList = powerConfList;
    }

    public int getLevel() {
        return level;
    }

    public void setIsShowPowerList(int isShowPowerList) {
        this.isShowPowerList = isShowPowerList;
    }

    public double getAccumulateMoney() {
        return accumulateMoney;
    }

    public void setUserGetMoneyTotal(int userGetMoneyTotal) {
        this.userGetMoneyTotal = userGetMoneyTotal;
    }

    public String getDateStart() {
        return dateStart;
    }

    public String getDateEnd() {
        return dateEnd;
    }

    public int getIsShowLevelList() {
        return isShowLevelList;
    }

    public int getIsShowAccumulate() {
        return isShowAccumulate;
    }

    public int getIsShowPowerList() {
        return isShowPowerList;
    }

    public int getUserGetMoneyTotal() {
        return userGetMoneyTotal;
    }

    /**
     * Labels mirror the JSON keys. Lists print through their elements' toString, and a list that
     * was not parsed prints as null.
     */
    public String toDebugString() {

        return "ResponseRebateData{" +
                "level_conf_list=" + levelConfList +
                ", accmulate_money_conf_list=" + accumulateConfList +
                ", power_conf_list=" + powerConfList +
                ", level=" + level +
                ", accumulate_money=" + accumulateMoney +
                ", date_start='" + dateStart + '\'' +
                ", date_end='" + dateEnd + '\'' +
                ", is_show_level_list=" + isShowLevelList +
                ", is_show_accumulate=" + isShowAccumulate +
                ", is_show_power_list=" + isShowPowerList +
                ", userGetMoneyTotal=" + userGetMoneyTotal +
                '}';
    }

    @Override
    protected void parseData(JSONObject jsonObject) {
        // Scalars are read first because the three show flags below decide which lists get parsed.
        // Each opt call falls back to 0, 0.0 or an empty string when the key is missing or cannot
        // be converted.
        this.userGetMoneyTotal = jsonObject.optInt(RebateConstants.userGetMoneyTotalKey, 0);
        this.isShowPowerList = jsonObject.optInt(RebateConstants.isShowPowerListKey, 0);
        this.isShowAccumulate = jsonObject.optInt(RebateConstants.isShowAccumulateKey, 0);
        this.isShowLevelList = jsonObject.optInt(RebateConstants.isShowLevelListKey, 0);
        this.level = jsonObject.optInt(RebateConstants.levelKey, 0);
        this.accumulateMoney = jsonObject.optDouble(RebateConstants.accumulateMoneyKey, 0.00);
        this.dateStart = jsonObject.optString(RebateConstants.dateStartKey, "");
        this.dateEnd = jsonObject.optString(RebateConstants.dateEndKey, "");

        //战力返利列表信息
        if (isShowPowerList == 1) {
            // A flag of 1 allocates the list before the data is examined, so a missing or empty
            // power_conf_list still yields an empty, non-null list.
            try {
                powerConfList = new ArrayList<>();

                // optString returns the JSON text of an array value, so this accepts both a real
                // array and a string containing one; the text is parsed again on the next lines.
                String powerConf = jsonObject.optString(RebateConstants.powerConfListKey, "");

                if (!TextUtils.isEmpty(powerConf)) {
                    JSONArray jsonArray = new JSONArray(powerConf);

                    if (jsonArray != null) {
                        int count = jsonArray.length();
                        if (count > 0) {
                            for (int i = 0; i < count; i++) {
                                // getJSONObject throws if an element is not an object. The catch
                                // below then stops this list but keeps the tiers already added,
                                // and the other two lists are still parsed in their own try
                                // blocks.
                                JSONObject object = jsonArray.getJSONObject(i);
                                if (object != null) {
                                    PowerRebateBean rebate = new PowerRebateBean();

                                    // In the power list, condition is the power threshold, read as
                                    // an int.
                                    rebate.setPower(object.optInt(RebateConstants.conditionKey, 0));
                                    rebate.setReceiveMoney(object.optDouble(RebateConstants.moneyKey, 0.00));
                                    rebate.setGetable(object.optInt(RebateConstants.isCanReceiveKey, 0));
                                    rebate.setHadReceive(object.optInt(RebateConstants.isAlreadyReceiveKey, 0));
                                    rebate.setDescription(object.optString(RebateConstants.descriptKey, ""));
                                    // The title holds conf_id, the key ReceiveRebateRequest sends
                                    // back for a tier.
                                    rebate.setTitle(object.optString(RebateConstants.confIdKey, ""));

                                    powerConfList.add(rebate);
                                }
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                // The failure is only printed and no field records it, so callers see a partial or
                // empty list with no error.
                e.printStackTrace();
            }
        }
        //返利反馈列表信息
        if (isShowAccumulate == 1) {
            try {
                accumulateConfList = new ArrayList<>();

                String accumulateConf = jsonObject.optString(RebateConstants.accumulateConfListKey, "");

                if (!TextUtils.isEmpty(accumulateConf)) {
                    JSONArray jsonArray = new JSONArray(accumulateConf);

                    if (jsonArray != null) {
                        int count = jsonArray.length();
                        if (count > 0) {
                            for (int i = 0; i < count; i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                if (object != null) {
                                    FeedbackRebateBean rebate = new FeedbackRebateBean();

                                    // In the feedback list, condition is the money threshold, read
                                    // with optInt, so 99.9 becomes 99.
                                    rebate.setFitMoney(object.optInt(RebateConstants.conditionKey, 0));
                                    rebate.setReceiveMoney(object.optDouble(RebateConstants.moneyKey, 0.00));
                                    rebate.setGetable(object.optInt(RebateConstants.isCanReceiveKey, 0));
                                    rebate.setHadReceive(object.optInt(RebateConstants.isAlreadyReceiveKey, 0));
                                    rebate.setDescription(object.optString(RebateConstants.descriptKey, ""));
                                    rebate.setTitle(object.optString(RebateConstants.confIdKey, ""));

                                    accumulateConfList.add(rebate);
                                }
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        //角色成长返利列表信息
        if (isShowLevelList == 1) {
            try {
                // This follows the same pattern as the power list: the list exists whenever the
                // flag is 1, even if level_conf_list is absent.
                levelConfList = new ArrayList<>();

                String levelConf = jsonObject.optString(RebateConstants.levelConfListKey, "");

                if (!TextUtils.isEmpty(levelConf)) {
                    JSONArray jsonArray = new JSONArray(levelConf);

                    if (jsonArray != null) {
                        int count = jsonArray.length();
                        if (count > 0) {
                            for (int i = 0; i < count; i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                if (object != null) {
                                    LevelRebateBean rebate = new LevelRebateBean();

                                    // In the level list, condition is the required role level.
                                    rebate.setLevel(object.optInt(RebateConstants.conditionKey, 0));
                                    rebate.setReceiveMoney(object.optDouble(RebateConstants.moneyKey, 0.00));
                                    rebate.setGetable(object.optInt(RebateConstants.isCanReceiveKey, 0));
                                    rebate.setHadReceive(object.optInt(RebateConstants.isAlreadyReceiveKey, 0));
                                    rebate.setDescription(object.optString(RebateConstants.descriptKey, ""));
                                    rebate.setTitle(object.optString(RebateConstants.confIdKey, ""));

                                    levelConfList.add(rebate);
                                }
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                // As in the other lists, a parse error leaves whatever tiers were added before it.
                e.printStackTrace();
            }
        }
    }
}
