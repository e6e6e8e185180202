/*
 * Central table for the rebate feature: the JSON field names the response classes read, the
 * endpoint URL of each rebate action, the parameter names the request classes send, and mutable
 * static role state. The InitRebateRequest constructor writes roleId, roleName, serverId,
 * serverName and roleLevel here. Every other request class reads roleId through serverName when it
 * builds its parameters, so those requests send empty strings until an InitRebateRequest has been
 * constructed.
 */
package com.obmetro.sdk.privated.config;

/**
 * 返利相关
 */
public class RebateConstants {

    public static final String levelConfListKey = "level_conf_list";  //成长返利列表
    /**
     * The key must match the server's field exactly, spelling included, because RebateDataResponse
     * looks up the feedback tier list under this name.
     */
    public static final String accumulateConfListKey = "accmulate_money_conf_list";  //反馈返利列表
    public static final String powerConfListKey = "power_conf_list";  //战力返利列表
    public static final String dateStartKey = "date_start";  //开始时间
    public static final String dateEndKey = "date_end"; //结束时间
    public static final String isShowLevelListKey = "is_show_level_list";   //成长返利列表是否显示
    public static final String isShowAccumulateKey = "is_show_accumulate"; //反馈返利列表是否显示
    public static final String isShowPowerListKey = "is_show_power_list";  //战力返利列表是否显示
    public static final String userGetMoneyTotalKey = "userGetMoneyTotal";  //玩家已获得返利现金
    public static final String confIdKey = "conf_id";
    /**
     * Each tier object keeps its threshold under condition, and RebateDataResponse reads it as a
     * power, a money amount or a level depending on which list the tier is in.
     */
    public static final String conditionKey = "condition";
    public static final String isCanReceiveKey = "is_can_receive";
    public static final String isAlreadyReceiveKey = "is_already_receive";
    public static final String descriptKey = "descript";
    public static final String typeKey = "type";
    public static final String keyValueKey = "key";
    public static final String codeKey = "Code";
    public static final String urlKey = "url";
    public static final String contentKey = "content";
    /**
     * Code and Msg are capitalised, and org.json lookups are case sensitive, so a lowercase msg
     * field would not match.
     */
    public static final String msgKey = "Msg";
    public static final String imgKey = "img";


    public static String cachedRoleId = "";
    public static String cachedRoleName = "";
    public static String rebateInitFailMsg = "";

    /************************************* 返利各请求链接 *****************************************/
    private static final String rebateBaseUrl = "https://rebate-api.example/rebate/";
    /**
     * Every endpoint is the same base URL with ct=rebate and a different ac value naming the
     * action; for example, receiveUrl ends in ?ct=rebate&ac=receive.
     */
    public static final String aliAuthUrl = rebateBaseUrl + "?ct=rebate&ac=aliAuth";
    public static final String initUrl = rebateBaseUrl + "?ct=rebate&ac=init";
    public static final String showUrl = rebateBaseUrl + "?ct=rebate&ac=show";
    public static final String receiveUrl = rebateBaseUrl + "?ct=rebate&ac=receive";
    public static final String ruleContentUrl = rebateBaseUrl + "?ct=rebate&ac=ruleContent";
    public static final String downloadUrl = rebateBaseUrl + "?ct=rebate&ac=download";
    public static final String exchangeUrl = rebateBaseUrl + "?ct=rebate&ac=exchange";
    public static final String moneyListUrl = rebateBaseUrl + "?ct=rebate&ac=moneyList";

    /************************************* 返利各请求参数 *****************************************/
    // 用户角色id
    public static final String roleIdKey = "roleid";
    // 用户角色名称
    public static final String roleNameKey = "rolename";
    // 用户服务器ID
    public static final String serverIdKey = "serverid";
    // 用户服务器名称
    public static final String serverNameKey = "servername";
    // SDK内部hid
    public static final String hidKey = "hid";
    // 金额
    public static final String moneyKey = "money";
    // 累计返利现金
    public static final String totalMoneyKey = "total_money";
    // 累计金额
    public static final String accumulateMoneyKey = "accumulate_money";
    // 角色等级
    public static final String levelKey = "level";

    public static boolean isAuthEnabled = false;

    public static boolean isDebugMode = false;

    /**
     * Process-wide role state, written only by the InitRebateRequest constructor; a later init for
     * another role overwrites it for every request built afterwards.
     */
    public static String roleId = "";
    public static String roleName = "";
    public static String serverId = "";
    public static String serverName = "";
    public static String roleLevel = "";

}
