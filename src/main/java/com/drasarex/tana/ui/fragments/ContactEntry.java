/*
 * Value holder whose six final package-private strings are set once, in constructor parameter
 * order, and read directly by code in this package.
 */
package com.drasarex.tana.ui.fragments;

/**
 * One user found by the profile search: the fields of a tana_universesearch result row.
 */
class ContactEntry {
	final String name;
	final String country;
	final String username;
	final String email;
	final String phone;
	final String id;

	ContactEntry(String name, String country, String username, String email, String phone, String id) {
		this.name = name;
		this.country = country;
		this.username = username;
		this.email = email;
		this.phone = phone;
		this.id = id;
	}
}
