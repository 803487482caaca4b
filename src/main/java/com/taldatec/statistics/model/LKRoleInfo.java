/*
 * Holds a set of server and role values as plain strings in one shared instance. Callers set
 * fields one by one and read them back through getters, toString or toMap, with no validation or
 * conversion. The instance is created lazily by a holder class the first time getInstance runs.
 * Every field is null until its setter is called.
 */
package com.taldatec.statistics.model;

import java.util.HashMap;

public class LKRoleInfo {
	
	private String serverId;// ServerId
	private String serverName;// ServerName
	private String roleId;// RoleId
	private String roleName;// RoleName
	private String roleLevel;// RoleLevel
	private String createRoleTime;// CreateRoleTime
	private String delRoleTime;// DelRoleTime
	private String roleUnion;// RoleUnion
	private String roleBalance;// RoleBalance
	private String roleCareer;// RoleCareer
	private String roleGender;// RoleGender
	private String roleFaction;// RoleFaction
	
	/**
	 * Private, so getInstance is the only way to reach an instance.
	 */
	private LKRoleInfo() {

	}

	/**
	 * Loading LKRoleInfoHolder on the first call creates the instance; the JVM runs class
	 * initialisation once even with several threads, so no locking is needed.
	 */
	public static LKRoleInfo getInstance() {
		return LKRoleInfoHolder.INSTANCE;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getRoleLevel() {
		return roleLevel;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	public String getCreateRoleTime() {
		return createRoleTime;
	}

	public void setCreateRoleTime(String createRoleTime) {
		this.createRoleTime = createRoleTime;
	}

	public String getDelRoleTime() {
		return delRoleTime;
	}

	public void setDelRoleTime(String delRoleTime) {
		this.delRoleTime = delRoleTime;
	}

	public String getRoleUnion() {
		return roleUnion;
	}

	public void setRoleUnion(String roleUnion) {
		this.roleUnion = roleUnion;
	}

	public String getRoleBalance() {
		return roleBalance;
	}

	public void setRoleBalance(String roleBalance) {
		this.roleBalance = roleBalance;
	}

	public String getRoleCareer() {
		return roleCareer;
	}

	public void setRoleCareer(String roleCareer) {
		this.roleCareer = roleCareer;
	}

	public String getRoleGender() {
		return roleGender;
	}

	public void setRoleGender(String roleGender) {
		this.roleGender = roleGender;
	}

	public String getRoleFaction() {
		return roleFaction;
	}

	public void setRoleFaction(String roleFaction) {
		this.roleFaction = roleFaction;
	}

	@Override
	public String toString() {
		return "LKRoleInfo [serverId=" + serverId + ", serverName="
				+ serverName + ", roleId=" + roleId + ", roleName=" + roleName
				+ ", roleLevel=" + roleLevel + ", createRoleTime="
				+ createRoleTime + ", delRoleTime=" + delRoleTime
				+ ", roleUnion=" + roleUnion + ", roleBalance=" + roleBalance
				+ ", roleCareer=" + roleCareer + ", roleGender=" + roleGender
				+ ", roleFaction=" + roleFaction + "]";
	}
	
	/**
	 * Shared by all toMap calls; each call overwrites the same twelve keys and returns this same
	 * map, so a caller holding it sees newer values after the next toMap.
	 */
	private HashMap<String,String> roleInfo = new HashMap<String, String>();

	/**
	 * Fields still unset are stored as null values, which HashMap accepts.
	 */
	public HashMap<String,String> toMap(){
		roleInfo.put("serverId",serverId);
		roleInfo.put("serverName", serverName);
		roleInfo.put("roleId", roleId);
		roleInfo.put("roleName", roleName);
		roleInfo.put("roleLevel", roleLevel);
		roleInfo.put("createRoleTime", createRoleTime);
		roleInfo.put("delRoleTime", delRoleTime);
		roleInfo.put("roleUnion", roleUnion);
		roleInfo.put("roleBalance", roleBalance);
		roleInfo.put("roleCareer", roleCareer);
		roleInfo.put("roleGender", roleGender);
		roleInfo.put("roleFaction", roleFaction);
		return roleInfo;
	}

	/**
	 * Same result as toMap, including the shared map instance.
	 */
	public HashMap<String,String> getRoleInfo(){
		return toMap();
	}
	
	
	/**
	 * Its static field is initialised when the holder class is first used, which only getInstance
	 * does.
	 */
	private static final class LKRoleInfoHolder {
		private static LKRoleInfo INSTANCE = new LKRoleInfo();
	}

}
