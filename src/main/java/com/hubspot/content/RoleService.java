package com.hubspot.content;

import com.google.common.base.Optional;

import java.util.Set;

import javax.inject.Inject;

public class RoleService {
	private final AccountStore source;

	@Inject
	public RoleService(AccountStore source) {
		this.source = source;
	}
	
	public Optional<Role> findRoleById(int id){
		return source.getRoleCache().findRoleById(id);
	}
	
	public Optional<Role> findRoleByName(String name){
		return source.getRoleCache().findRoleByName(name);
	}
	
	/**
	 * Goes through the role cache, while the overload below calls the store directly.
	 */
	public Optional<Role> createRole(Role.Key name){
		return source.getRoleCache().createRole(name);
	}
	
	public Set<Role> getRoles(){
		return source.getRoleCache().getRoles();
	}

	public Role createRole(RoleProtos.CreateRoleRequest name) {
		return new Role(source.createRole(name));
	}

	public void linkRole(int id, int id2) {
		source.linkRole(id,id2);
	}

	//Backwards compatible methods

	@Deprecated
	public Role getRole(int id){
		// Optional.get() throws IllegalStateException when no role has this id. findRoleById
		// returns absent instead.
		return source.getRoleCache().findRoleById(id).get();
	}
	
	@Deprecated
	public Optional<Role> findRoleByKey(String name){
		return this.source.getRoleCache().findRoleByName(name);
	}
}
