package com.syvero.trends.model;

import com.syvero.trends.contract.InformationContract;

/**
 * 资讯的数据
 */
public class InformationModel implements InformationContract.Model {
}
