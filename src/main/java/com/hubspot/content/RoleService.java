/*
 * Thin facade over RoleSource: lookups go to the scope cache obtained from the source on each
 * call, while role creation and role-scope changes go to the source itself.
 */
package com.hubspot.content;

import com.google.common.base.Optional;

import java.util.Set;

import javax.inject.Inject;

public class RoleService {
	private final RoleSource source;

	@Inject
	public RoleService(RoleSource source) {
		this.source = source;
	}
	
	public Optional<RoleInfo> findRoleById(int id){
		return source.getScopeCache().findRoleById(id);
	}
	
	public Optional<RoleInfo> findRoleByName(String name){
		return source.getScopeCache().findRoleByName(name);
	}
	
	public Optional<RoleInfo> createRole(RoleInfo.PredefinedRole name){
		return source.getScopeCache().getRole(name);
	}
	
	public Set<RoleInfo> getRoles(){
		return source.getScopeCache().getRoles();
	}

	public RoleInfo createRole(PermissionInfo.PermissionName name) {
		return new RoleInfo(source.createRole(name));
	}

	public void linkRole(int id, int id2) {
		// Passes both ids to source.removeScopeFromRole in the same order.
		source.removeScopeFromRole(id,id2);
	}

	//Backwards compatible methods

	@Deprecated
	public RoleInfo getRole(int id){
		// Unlike findRoleById, an unknown id makes Optional.get() throw IllegalStateException.
		return source.getScopeCache().findRoleById(id).get();
	}
	
	@Deprecated
	public Optional<RoleInfo> findRoleByKey(String name){
		return this.source.getScopeCache().findRoleByName(name);
	}
}
