/*
 * Loads the departments of my staff cards' companies from the contact service and writes them to
 * the local tables before passing them on. post sends an empty JSON object to a path under
 * ContactNetworkModel.DOMAIN and yields the answer's data as text. getOrgGroupList parses the
 * companies, saves each company and all their departments, then emits the companies one by one.
 * getOrgGroupRelationList stores the department membership rows and returns the whole list.
 */
package com.syvero.contact.model;

import android.support.v4.util.Pair;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syvero.contact.bean.CompanyDataEntity;
import com.syvero.contact.bean.OrgGroupEntity;
import com.syvero.contact.contract.IColleagueNetworkModel;
import com.syvero.db.dao.entity.ColleagueGroup;
import com.syvero.db.dao.entity.ColleagueGroupRelation;
import com.syvero.network.common.ToonServiceRxWrapper;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.toontnp.common.MetaBean;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * The companies of my staff cards, their departments (into colleague_group) and who is in which
 * department (into colleague_group_relation), from the contact service.
 */
public class ColleagueNetworkModel implements IColleagueNetworkModel {

    static final String PATH_ORG_GROUPS = "/user/contact/getOrgGroupList";
    static final String PATH_ORG_GROUP_RELATIONS = "/user/contact/getOrgGroupRelationList";

    private Observable<String> post(String path) {
        return ToonServiceRxWrapper.getInstance().addPostJsonRequest(ContactNetworkModel.DOMAIN, path, new Object())
                .map(new Func1<Pair<MetaBean, Object>, String>() {
                    @Override
                    public String call(Pair<MetaBean, Object> pair) {
                        // A missing meta or a nonzero code fails the stream with an RxError
                        // carrying that code, or -1 when there is no meta, so nothing is parsed or
                        // stored.
                        if (pair.first == null || pair.first.getCode() != 0) {
                            throw RxError.create(-1, pair.first == null ? -1 : pair.first.getCode());
                        }
                        // The data object is turned into text so Gson can parse it with the
                        // caller's type.
                        return String.valueOf(pair.second);
                    }
                });
    }

    @Override
    public Observable<CompanyDataEntity<OrgGroupEntity>> getOrgGroupList() {
        return post(PATH_ORG_GROUPS).flatMap(new Func1<String, Observable<CompanyDataEntity<OrgGroupEntity>>>() {
            @Override
            public Observable<CompanyDataEntity<OrgGroupEntity>> call(String data) {
                // The data is a JSON array of companies, each holding its list of departments.
                List<CompanyDataEntity<OrgGroupEntity>> companies = new Gson().fromJson(data,
                        new TypeToken<List<CompanyDataEntity<OrgGroupEntity>>>() {
                        }.getType());
                ContactColleagueDBModel colleagues = new ContactColleagueDBModel();
                List<ColleagueGroup> groups = new ArrayList<>();
                for (CompanyDataEntity<OrgGroupEntity> company : companies) {
                    // Each company is saved under its feedId, which colleague_company keys as my
                    // staff card, even when it has no departments.
                    colleagues.saveCompany(company.getFeedId(), company.getComId(), company.getComName());
                    if (company.getList() == null) {
                        continue;
                    }
                    for (OrgGroupEntity entity : company.getList()) {
                        ColleagueGroup group = new ColleagueGroup();
                        group.setComId(entity.getComId());
                        group.setGroupId(entity.getGroupId());
                        group.setGroupName(entity.getGroupName());
                        // A missing order value is stored as 0, so such departments sort ahead of
                        // those with positive values in the tree.
                        group.setOrderValue(entity.getOrderValue() == null ? 0 : entity.getOrderValue());
                        group.setStatus(entity.getStatus());
                        groups.add(group);
                    }
                }
                // The departments of all companies are written in one call before any company is
                // emitted, so subscribers already find them in the tables.
                ColleagueGroupDBManager.getInstance().addOrUpdateGroupList(groups);
                // Then one item per company, in the order of the answer.
                return Observable.from(companies);
            }
        });
    }

    /**
     * Who is in which department of my companies (FeedId my staff card, StaffId the colleague's).
     */
    public Observable<List<ColleagueGroupRelation>> getOrgGroupRelationList() {
        return post(PATH_ORG_GROUP_RELATIONS).map(new Func1<String, List<ColleagueGroupRelation>>() {
            @Override
            public List<ColleagueGroupRelation> call(String data) {
                List<ColleagueGroupRelation> relations = new Gson().fromJson(data,
                        new TypeToken<List<ColleagueGroupRelation>>() {
                        }.getType());
                // The rows are stored before the list goes to the subscriber.
                ColleagueGroupRelationDBManager.getInstance().addOrUpdateGroupList(relations);
                return relations;
            }
        });
    }
}
