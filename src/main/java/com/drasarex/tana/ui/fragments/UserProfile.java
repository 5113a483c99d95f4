/*
 * Immutable holder for one profile. The constructor copies its fourteen string arguments into
 * final fields of the same names, in the same order and without checks, so nulls and empty strings
 * are kept as given.
 */
package com.drasarex.tana.ui.fragments;

/**
 * The user's own profile as the tana_universeprofile reply row gives it (also called ProfileItem).
 */
class UserProfile
{
	final String name;
	final String country;
	final String username;
	final String email;
	final String phone;
	final String id;
	final String address1;
	final String address2;
	final String suburb;
	final String city;
	final String zip;
	final String state;
	final String newsletter;
	final String password;

	/**
	 * Argument order must match the field order exactly. Every parameter is a String, so swapped
	 * arguments still compile without error.
	 */
	UserProfile(String name, String country, String username, String email, String phone, String id,
			String address1, String address2, String suburb, String city, String zip, String state,
			String newsletter, String password)
	{
		this.name = name;
		this.country = country;
		this.username = username;
		this.email = email;
		this.phone = phone;
		this.id = id;
		this.address1 = address1;
		this.address2 = address2;
		this.suburb = suburb;
		this.city = city;
		this.zip = zip;
		this.state = state;
		this.newsletter = newsletter;
		this.password = password;
	}
}
