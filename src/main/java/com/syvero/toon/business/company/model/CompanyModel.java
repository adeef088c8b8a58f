/*
 * Wraps the company service's JSON endpoints as Rx observables. Every public call builds a request
 * body, either a form object or a map, and goes through post. post sends it to DOMAIN plus the
 * path and turns the answer's meta and data into either a parsed result or an RxError. The feed-id
 * list calls then keep only the first card, and the admin calls share the comId and token map
 * built by admin.
 */
package com.syvero.toon.business.company.model;

import android.support.v4.util.Pair;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syvero.network.common.ToonServiceRxWrapper;
import com.syvero.toon.business.bean.toontnp.CompanyOutput;
import com.syvero.toon.business.bean.toontnp.TNPFeedIdStrInputForm;
import com.syvero.toon.business.bean.toontnp.TNPOrgUpdateForm;
import com.syvero.toon.business.company.contract.NewComSettingContract;
import com.syvero.db.dao.entity.OrgTagConfig;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.router.provider.app.OrgAdminEntity;
import com.syvero.toon.common.toontnp.common.MetaBean;
import com.syvero.toon.router.provider.company.OrgCardEntity;
import com.syvero.toon.router.provider.company.StaffCardEntity;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

/**
 * The company service: company (org) cards and staff cards by feed id.
 */
public class CompanyModel implements NewComSettingContract.Model {

    public static final String DOMAIN = "api.company.example";

    static final String URL_GET_LIST_STAFF_CARD = "/user/getListStaffCard";
    static final String URL_GET_LIST_ORG_CARD = "/user/getListOrgCard";
    static final String URL_GET_LIST_ORG_BY_COM_ID = "/user/getListOrgByComId";
    static final String URL_UPDATE_ORG_CARD = "/user/updateOrgCard";
    static final String URL_GET_COMPANY = "/user/getCompany";
    static final String URL_UPDATE_COMPANY = "/user/updateCompany";
    static final String URL_GET_LIST_STAFF_CARD_BY_COM_ID = "/user/getListStaffCardByComId";
    static final String URL_CHECK_ADMIN_TOKEN = "/user/checkAdminToken";
    static final String URL_CHANGE_COMPANY_ADMIN = "/user/changeCompanyAdmin";
    static final String URL_UPDATE_COMPANY_PASSWORD = "/user/updateCompanyPassword";
    /** the company service's answer where an account is no user of this app */
    public static final int CODE_NOT_USER = 150004;
    static final String URL_GET_ORG_TAG_CONFIG = "/user/getOrgTagConfig";
    static final String URL_UPDATE_STAFF_CARD = "/user/updateStaffCard";

    /**
     * A single Gson is shared by every call; Gson instances are safe to use from several threads.
     */
    private static final Gson GSON = new Gson();

    /**
     * The type is passed separately because T is erased at run time, so Gson needs the real type,
     * a TypeToken for lists, to build the result.
     */
    private static <T> Observable<T> post(String url, Object input, final Type type) {
        return ToonServiceRxWrapper.getInstance().addPostJsonRequest(DOMAIN, url, input)
                .flatMap(new Func1<Pair<MetaBean, Object>, Observable<T>>() {
                    @Override
                    public Observable<T> call(Pair<MetaBean, Object> data) {
                        // A missing answer or meta becomes an RxError built from -1 and -1, so
                        // subscribers get an error rather than a null.
                        if (data == null || data.first == null) {
                            return Observable.error(RxError.create(-1, -1));
                        }
                        // Any nonzero code is an error carrying the service's code and message; an
                        // answer with code 150004 reaches the subscriber as an RxError built from
                        // 1, 150004 and that message.
                        if (data.first.getCode() != 0) {
                            return Observable.error(RxError.create(1, data.first.getCode(), data.first.getMessage()));
                        }
                        // The data part is read back through its toString and parsed as the wanted
                        // type; a missing data part yields a null item, so callers expecting
                        // Object results must accept null.
                        T result = data.second == null ? null : GSON.<T>fromJson(data.second.toString(), type);
                        return Observable.just(result);
                    }
                });
    }

    /**
     * @return the first staff card of the feed ids, or an error where there is none
     */
    @Override
    public Observable<StaffCardEntity> getListStaffCard(TNPFeedIdStrInputForm input) {
        // Posts the feed id form, parses the answer as a list and keeps only cards.get(0); with
        // "a,b" both cards may come back, yet only the first is emitted.
        return CompanyModel.<List<StaffCardEntity>>post(URL_GET_LIST_STAFF_CARD, input,
                new TypeToken<List<StaffCardEntity>>() {
                }.getType()).flatMap(new Func1<List<StaffCardEntity>, Observable<StaffCardEntity>>() {
            @Override
            public Observable<StaffCardEntity> call(List<StaffCardEntity> cards) {
                // A null or empty list fails with an RxError built from 1 and -2, so a feed id
                // that names no card ends in onError rather than in an empty stream.
                return cards == null || cards.isEmpty() ? Observable.<StaffCardEntity>error(RxError.create(1, -2))
                        : Observable.just(cards.get(0));
            }
        });
    }

    /**
     * @return the first company card of the feed ids, or an error where there is none
     */
    public Observable<OrgCardEntity> getListOrgCard(TNPFeedIdStrInputForm input) {
        return CompanyModel.<List<OrgCardEntity>>post(URL_GET_LIST_ORG_CARD, input,
                new TypeToken<List<OrgCardEntity>>() {
                }.getType()).flatMap(new Func1<List<OrgCardEntity>, Observable<OrgCardEntity>>() {
            @Override
            public Observable<OrgCardEntity> call(List<OrgCardEntity> cards) {
                return cards == null || cards.isEmpty() ? Observable.<OrgCardEntity>error(RxError.create(1, -2))
                        : Observable.just(cards.get(0));
            }
        });
    }

    /**
     * The self-description and interest tags the company offers its staff (each a JSON list of
     * TagInfo).
     */
    public Observable<OrgTagConfig> getOrgTagConfig(String comId) {
        Map<String, String> input = new HashMap<>();
        input.put("comId", comId);
        // OrgTagConfig is a database entity class, filled straight from the answer by Gson.
        return post(URL_GET_ORG_TAG_CONFIG, input, OrgTagConfig.class);
    }

    /**
     * Saves a staff card's introduction, blood type, hometown and tags (by tag id).
     */
    public Observable<Object> updateStaffCard(String feedId, String summary, String bloodType, String hometown,
                                              List<String> interestIds, List<String> introductionIds) {
        // A map of Object values, because the two tag id lists travel in one body next to the
        // strings.
        Map<String, Object> input = new HashMap<>();
        input.put("feedId", feedId);
        input.put("summary", summary);
        input.put("bloodType", bloodType);
        input.put("hometown", hometown);
        input.put("interestIdList", interestIds);
        input.put("introductionIdList", introductionIds);
        return post(URL_UPDATE_STAFF_CARD, input, Object.class);
    }

    /**
     * The company cards of the company (a staff card's comId).
     */
    public Observable<List<OrgCardEntity>> getListOrgByComId(String comId) {
        Map<String, String> input = new HashMap<>();
        input.put("comId", comId);
        // Unlike getListOrgCard, this keeps the whole list, and an empty list comes through as it
        // is rather than as an error.
        return post(URL_GET_LIST_ORG_BY_COM_ID, input, new TypeToken<List<OrgCardEntity>>() {
        }.getType());
    }

    /**
     * Saves the changed fields of a company card.
     */
    public Observable<Object> updateOrgCard(TNPOrgUpdateForm form) {
        return post(URL_UPDATE_ORG_CARD, form, Object.class);
    }

    /**
     * The company (its name, address and phone).
     */
    public Observable<CompanyOutput> getCompany(String comId) {
        Map<String, String> input = new HashMap<>();
        input.put("comId", comId);
        // CompanyOutput has no setters, so Gson fills its fields directly from the keys comId,
        // comName, comAddr and comPhone.
        return post(URL_GET_COMPANY, input, CompanyOutput.class);
    }

    /**
     * Changes the company's name, address and phone; only its admin may.
     */
    public Observable<Object> updateCompany(String comId, String name, String address, String phone) {
        // The keys comName, comAddr and comPhone match the fields CompanyOutput reads back from
        // getCompany.
        Map<String, String> input = new HashMap<>();
        input.put("comId", comId);
        input.put("comName", name);
        input.put("comAddr", address);
        input.put("comPhone", phone);
        return post(URL_UPDATE_COMPANY, input, Object.class);
    }

    /**
     * All staff cards of the company.
     */
    public Observable<List<StaffCardEntity>> getListStaffCardByComId(String comId) {
        Map<String, String> input = new HashMap<>();
        input.put("comId", comId);
        // Returns every card; when the answer has no data part, a null list is emitted, not an
        // empty one.
        return post(URL_GET_LIST_STAFF_CARD_BY_COM_ID, input, new TypeToken<List<StaffCardEntity>>() {
        }.getType());
    }

    /**
     * Builds a fresh mutable map on each call, so changeCompanyAdmin and updateCompanyPassword can
     * add their own fields without touching any other request.
     */
    private static Map<String, String> admin(OrgAdminEntity entity) {
        Map<String, String> input = new HashMap<>();
        input.put("comId", entity.getComId());
        input.put("token", entity.getToken());
        return input;
    }

    /**
     * Whether the admin's sign-in still holds; the company and account as they are now.
     */
    public Observable<OrgAdminEntity> checkAdminToken(OrgAdminEntity entity) {
        // The answer is parsed into a new OrgAdminEntity; the entity passed in is only read, never
        // changed.
        return post(URL_CHECK_ADMIN_TOKEN, admin(entity), OrgAdminEntity.class);
    }

    /**
     * Hands the company's manager role to the account (with its area code, "0086").
     */
    public Observable<Object> changeCompanyAdmin(OrgAdminEntity entity, String teleCode, String account) {
        Map<String, String> input = admin(entity);
        input.put("teleCode", teleCode);
        input.put("account", account);
        return post(URL_CHANGE_COMPANY_ADMIN, input, Object.class);
    }

    /**
     * @param oldPassword the MD5 of the old password
     * @param newPassword the MD5 of the new one
     */
    public Observable<Object> updateCompanyPassword(OrgAdminEntity entity, String oldPassword, String newPassword) {
        Map<String, String> input = admin(entity);
        input.put("oldPassword", oldPassword);
        input.put("newPassword", newPassword);
        return post(URL_UPDATE_COMPANY_PASSWORD, input, Object.class);
    }
}
