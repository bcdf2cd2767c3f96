/*
 * Bundles the data for one list cell: an open flag, a problem text, a service id, a list of
 * question entries, and one item each from the voice, service and info responses. The type field
 * picks the cell kind. Only type is set on construction; the other fields are filled through
 * setters, so the list and bean getters return null until then.
 */
package com.app.tianqi.zwtj.models;

import com.app.tianqi.zwtj.core.base.BaseEntry;

import java.util.List;

/**
 * @desc 定制神灵辅助类
 */

public class CustomGodEntry extends BaseEntry {
    /**
     * Null until setIsOpen; unlike problem and service_id it has no default.
     */
    private String isOpen ;
    private String problem="";
    /**
     * Holds "-1" until a real id is set.
     */
    private String service_id="-1";//评价回答的服务ID
    private List<MasterQuestionEntry.ContentBean.ListBean> AskEntry;//提问或留言的列表数据bean
    private GodVoicelEntry.ContentBean.CatelistBean VoicelEntry;
    private GodServiceslEntry.ContentBean.CatelistBean ServiceslEntry;
    private GodInfolEntry.ContentBean.CatelistBean InfolEntry;
    /**
     * Per its comment, -1 marks the user's own cell and 1 the other side's; the constructor always
     * overwrites this default of 1.
     */
    private int type = 1;//-1本人此时cell，1对方神灵cell

    /**
     * Sets only type; the list and the three bean fields start null.
     */
    public CustomGodEntry(int type) {
        this.type = type;
    }

    public String getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(String isOpen) {
        this.isOpen = isOpen;
    }

    public String getProblem() {
        return problem;
    }

    public void setProblem(String problem) {
        this.problem = problem;
    }

    public String getService_id() {
        return service_id;
    }

    public void setService_id(String service_id) {
        this.service_id = service_id;
    }


    public List<MasterQuestionEntry.ContentBean.ListBean> getAskEntry() {
        return AskEntry;
    }

    public void setAskEntry(List<MasterQuestionEntry.ContentBean.ListBean> askEntry) {
        AskEntry = askEntry;
    }

    public GodVoicelEntry.ContentBean.CatelistBean getVoicelEntry() {
        return VoicelEntry;
    }

    public void setVoicelEntry(GodVoicelEntry.ContentBean.CatelistBean voicelEntry) {
        VoicelEntry = voicelEntry;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public GodServiceslEntry.ContentBean.CatelistBean getServiceslEntry() {
        return ServiceslEntry;
    }

    public void setServiceslEntry(GodServiceslEntry.ContentBean.CatelistBean serviceslEntry) {
        ServiceslEntry = serviceslEntry;
    }

    public GodInfolEntry.ContentBean.CatelistBean getInfolEntry() {
        return InfolEntry;
    }

    public void setInfolEntry(GodInfolEntry.ContentBean.CatelistBean infolEntry) {
        InfolEntry = infolEntry;
    }
}
