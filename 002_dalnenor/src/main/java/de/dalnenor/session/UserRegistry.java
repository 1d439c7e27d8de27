/*
 * Process-wide store of UserEntry objects keyed by name and reached through getInstance. addUser
 * keeps an existing entry, while putUser replaces it.
 */
package de.dalnenor.session;

import java.util.Collection;
import java.util.concurrent.ConcurrentHashMap;

public class UserRegistry {

	private ConcurrentHashMap<String, UserEntry> users;

	public static UserRegistry instance;
	/**
	 * Creates the shared instance on the first call.
	 */
	public static UserRegistry getInstance() {
		if(instance == null) {
			instance = new UserRegistry();
		}
		return instance;
	}

	public UserRegistry() {
		this.users = new ConcurrentHashMap<String, UserEntry>();
	}

	public UserEntry getUser(String name) {
		return this.users.get(name);
	}

	public void addUser(UserEntry user) {
		if(users == null) {
			users = new ConcurrentHashMap<String, UserEntry>();
		}
		String userName = user.getName();

		UserEntry userEntry = this.users.get(userName);
		if(userEntry == null) {
			this.users.put(userName, user);
		}
	}

	public void putUser(String name, UserEntry user) {
		if(users == null) {
			users = new ConcurrentHashMap<String, UserEntry>();
		}
		this.users.put(name, user);
	}

	public void removeUser(String name) {
		this.users.remove(name);
	}

	/**
	 * Returns a live view backed by the map; its weakly consistent iterator may or may not see
	 * changes made during iteration.
	 */
	public Collection<UserEntry>getUsers() {
		return this.users.values();
	}
}
