/*
 * Holds general configuration values as strings, each with a getter and setter.
 */
package ir.zalnetia.citizenqazvin.Model;

public class GeneralConfigModel {
    /**
     * Each field starts as an empty string, so a getter returns "" rather than null until a setter
     * stores something else.
     */
    private String AgentRegisterUrl="";
    private String AgentUserName="";
    private String SendLog="";

    public String getShowMap() {
        return ShowMap;
    }

    public void setShowMap(String showMap) {
        ShowMap = showMap;
    }

    public String getAgentRegisterUrl() {
        return AgentRegisterUrl;
    }

    public void setAgentRegisterUrl(String agentRegisterUrl) {
        AgentRegisterUrl = agentRegisterUrl;
    }

    public String getAgentUserName() {
        return AgentUserName;
    }

    public void setAgentUserName(String agentUserName) {
        AgentUserName = agentUserName;
    }

    public String getSendLog() {
        return SendLog;
    }

    public void setSendLog(String sendLog) {
        SendLog = sendLog;
    }

    /**
     * Declared after its accessors but, like the others, it starts as an empty string.
     */
    private String ShowMap="";
}
