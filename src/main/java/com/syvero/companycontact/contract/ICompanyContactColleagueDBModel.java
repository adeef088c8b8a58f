package com.syvero.companycontact.contract;

import com.syvero.companycontact.bean.Node;

import java.util.List;

/**
 * My colleagues kept on this device.
 */
public interface ICompanyContactColleagueDBModel {

    /**
     * The colleague tree: companies, departments, colleagues.
     */
    List<Node> getColleagueNodeList();
}
