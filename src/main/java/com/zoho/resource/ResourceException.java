/*
 * Defines a checked exception that carries a registered error code together with an optional
 * message, failing resource name, list of error columns, localized text and protobuf
 * representation. The nested ErrorCode class registers each of its instances in the shared static
 * map as it is built, and getErrorDes reads that map to turn a code string back into an ErrorCode.
 * updatePBR writes an exception's code, cause, resource, status, localized text and columns into a
 * PBRepresentation builder. The constructor that takes a representation reads those fields back,
 * so an exception can be passed through the proto and rebuilt. Setters return the exception itself
 * so calls can be chained.
 */
package com.zoho.resource;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Every instance holds a code, and getMessage, toString and updatePBR all call methods on it, so
 * the code must not be null. The other fields may stay unset and are changed later through the
 * fluent setters.
 */
public class ResourceException extends Exception
{
	/**
	 * Maps each code string to the ErrorCode built with it and is filled by the ErrorCode
	 * constructor. Building the first constant touches this field, which initialises the outer
	 * class and creates the map before any entry is put. A later code built with the same string
	 * replaces the earlier entry.
	 */
	private static HashMap<String, ErrorCode> map = new HashMap<String, ErrorCode>();
	
	private static final long	serialVersionUID	= 1961223227815155345L;
	/**
	 * Starts as an empty string, but any constructor that takes a resource argument overwrites it,
	 * possibly with null. updatePBR treats only null as unset, so an empty string is written to
	 * the proto as it is.
	 */
	private String errorResource = "";
	private ErrorCode errorCode;
	/**
	 * Null means no columns were given. An empty list still counts as having columns for
	 * hasErrorColumns.
	 */
	private List<String>        errorColumns    = null;
    /**
     * Null or empty means getMessage and updatePBR fall back to the code's description.
     */
    private String              message         = null;
    /**
     * Set only by the proto constructor or setRepresentation, and otherwise null.
     */
    private RepresentationProto.PBRepresentationOrBuilder representation;
	/**
	 * Stays null unless set, and getLocalizedMessage returns it directly.
	 */
	private String              localizedMessage;
	
	/**
	 * Pairs a string code with a description, an optional HTTP status and an optional numeric
	 * code, and uses -1 for "absent" in both numbers. Each constructor chains to the four-argument
	 * one, which puts the new instance into the outer map, so every ErrorCode ever built can be
	 * found by its string.
	 */
	public static class ErrorCode
	{
		/**
		 * Unauthorized
		 */
		public static final ErrorCode A101 = new ErrorCode("A101", "Unauthorized", HttpURLConnection.HTTP_UNAUTHORIZED);
		
		/**
		 * Not found
		 */
		public static final ErrorCode A102 = new ErrorCode("A102", "Not found", HttpURLConnection.HTTP_NOT_FOUND);
		
		/**
		 * Access Denied
		 */
		public static final ErrorCode A103 = new ErrorCode("A103", "Access Denied", HttpURLConnection.HTTP_FORBIDDEN);
		
		/**
		 * Invalid Authorization header
		 */
		public static final ErrorCode A104 = new ErrorCode("A104", "Invalid Authorization header", HttpURLConnection.HTTP_UNAUTHORIZED);
		
		/**
		 * Invalid auth token
		 */
		public static final ErrorCode A105 = new ErrorCode("A105", "Invalid Auth Token", HttpURLConnection.HTTP_UNAUTHORIZED);
		
		/**
		 * Invalid Security Answer
		 */
		public static final ErrorCode A106 = new ErrorCode("A106", "Invalid Security Answer", HttpURLConnection.HTTP_UNAUTHORIZED);
		
		/**
		 * Invalid Username or Password
		 */
		public static final ErrorCode A107 = new ErrorCode("A107", "Invalid Username or Password", HttpURLConnection.HTTP_UNAUTHORIZED);
		
		/**
		 * Invalid auth Secret | Need Authentication
		 */
		public static final ErrorCode A108 = new ErrorCode("A108", "Invalid AuthSecret", HttpURLConnection.HTTP_UNAUTHORIZED);
		
		/**
		 * Authentication type is not allowed
		 */
		public static final ErrorCode A109 = new ErrorCode("A109", "Authentication type is not allowed", HttpURLConnection.HTTP_UNAUTHORIZED);
		
		/**
		 * Like the A codes around it, this code carries HTTP 401, so hasHttpResponseCode is true
		 * and updatePBR writes that status.
		 */
		public static final ErrorCode A110 = new ErrorCode("A110", "Invalid Captcha", HttpURLConnection.HTTP_UNAUTHORIZED);
		/**
		 * Unsupported Auth Type
		 */
		public static final ErrorCode A111 = new ErrorCode("A111", "Unsupported Auth Type", HttpURLConnection.HTTP_UNAUTHORIZED);
		
		/**
		 * Invalid Resource Type
		 */
		public static final ErrorCode R101 = new ErrorCode("R101", "Invalid Resource Type");
		
		/**
		 * Invalid Resource instance
		 */
		public static final ErrorCode R102 = new ErrorCode("R102", "Invalid Resource Instance");
		
		/**
		 * Invalid URI
		 */
		public static final ErrorCode R103 = new ErrorCode("R103", "Invalid URI");
		
		/**
		 * Unsupported Character found
		 */
		public static final ErrorCode R104 = new ErrorCode("R104", "Unsupported Character found");
		
		/**
		 * Read Only Resource. Write operation not allowed
		 */
		public static final ErrorCode R105 = new ErrorCode("R105", "Read Only Resource. Write operation not allowed");

		/**
		 * - Operation not allowed
		 */
		public static final ErrorCode R106 = new ErrorCode("R106", "Operation not allowed");
		/**
		 * - Resource Identifier cannot be NULL / Empty
		 */
		public static final ErrorCode R107 = new ErrorCode("R107", "Resource Identifier cannot be NULL / Empty");
		/**
		 * - Primary Storage Cache problem. data collision / not exists
		 */
		public static final ErrorCode R108 = new ErrorCode("R108", "Primary Storage Cache problem. data collision / not exists");
		/**
		 * - Criteria not supported in Cache
		 */
		public static final ErrorCode R109 = new ErrorCode("R109", "Criteria not supported in Cache");
		/**
		 * - Parent Resource Identifier cannot be NULL / Empty
		 */
		public static final ErrorCode R110 = new ErrorCode("R110", "Parent Resource Identifier cannot be NULL / Empty");
		
		
		/**
		 * General Error
		 */
		public static final ErrorCode Z101 = new ErrorCode("Z101", "General Error");
		
		/**
		 * Duplicate Value
		 */
		public static final ErrorCode Z102 = new ErrorCode("Z102", "Duplicate Value", -1,1001);
		
		/**
		 * Value cannot be NULL
		 */
		public static final ErrorCode Z103 = new ErrorCode("Z103", "Value cannot be NULL", -1,1004);
		
		/**
		 * More than MAX length
		 */
		public static final ErrorCode Z104 = new ErrorCode("Z104", "More than MAX length");
		
		/**
		 * Value not allowed
		 */
		public static final ErrorCode Z105 = new ErrorCode("Z105", "Value not allowed");
		
		/**
		 * Value not matching the pattern
		 */
		public static final ErrorCode Z106 = new ErrorCode("Z106", "Value not matching the pattern");
		
		/**
		 * Invalid Range
		 */
		public static final ErrorCode Z107 = new ErrorCode("Z107", "Invalid Range");
		
		/**
		 * Invalid Email Id
		 */
		public static final ErrorCode Z108 = new ErrorCode("Z108", "Invalid Email Id");
		
		/**
		 * User Already exists in this Org
		 */
		public static final ErrorCode Z109 = new ErrorCode("Z109", "User already exists in this org");
		
		/**
		 * Invalid Key
		 */
		public static final ErrorCode Z110 = new ErrorCode("Z110", "Invalid Key");
		
		/**
		 * Operation Not allowed for current user role
		 */
		public static final ErrorCode Z111 = new ErrorCode("Z111", "Operation Not allowed for current user role");
		
		/**
		 * Entity exists in different region/DC
		 */
		public static final ErrorCode Z112 = new ErrorCode("Z112", "Entity exists in different region/DC");
		
		/**
		 * SQL Exception
		 */
		public static final ErrorCode Z113 = new ErrorCode("Z113", "SQL Exception");
		
		/**
		 * Mobile Exist
		 */
		public static final ErrorCode Z114 = new ErrorCode("Z114", "Mobile Exists");
		
		/**
		 * Invalid Code
		 */
		public static final ErrorCode Z115 = new ErrorCode("Z115", "Invalid code");
		
		/**
		 * Domain restricted in this region by admin
		 */
		public static final ErrorCode Z116 = new ErrorCode("Z116", "Domain Restricted in this region by admin");
		
		/**
		 * Invalid certificate
		 */
		public static final ErrorCode Z117 = new ErrorCode("Z117", "Invalid certificate");
		
		/**
		 * Mobile linked to more accounts
		 */
		public static final ErrorCode Z118 = new ErrorCode("Z118", "Mobile linked to more accounts");
		
		/**
		 * Password policy exception
		 */
		public static final ErrorCode PP100 = new ErrorCode("PP100", "Password policy exception");
		
		/**
		 * Password length is less than minimum password length
		 */
		public static final ErrorCode PP101 = new ErrorCode("PP101", "Password length is less than minimum password length");
		
		/**
		 * Password should be alpha numeric
		 */
		public static final ErrorCode PP102 = new ErrorCode("PP102", "Password should be alpha numeric");
		
		/**
		 * Password present in the password history
		 */
		public static final ErrorCode PP103 = new ErrorCode("PP103", "Password present in the password history");
		
		/**
		 * Password is same as loginname
		 */
		public static final ErrorCode PP104 = new ErrorCode("PP104", "Password is same as loginname");
		
		/**
		 * Password expired
		 */
		public static final ErrorCode PP105 = new ErrorCode("PP105", "Password expired");
		
		/**
		 * Password length is greater than maximum password length
		 */
		public static final ErrorCode PP106 = new ErrorCode("PP106", "Password length is greater than maximum password length");
		
		/**
		 * Special characters in password is less than the required length
		 */
		public static final ErrorCode PP107 = new ErrorCode("PP107", "Special characters in password is less than the required length");
		
		/**
		 * Numeric characters is password is less than the required length
		 */
		public static final ErrorCode PP108 = new ErrorCode("PP108", "Numeric characters in password is less than the required length");
		
		/**
		 * Password should be in mixed case
		 */
		public static final ErrorCode PP109 = new ErrorCode("PP109", "Password should be in mixed case");
		
		/**
		 * Password should not contain dictionary word
		 */
		public static final ErrorCode PP110 = new ErrorCode("PP110", "Password should not contain dictionary word");
		
		/**
		 * Password should not contain sequential characters
		 */
		public static final ErrorCode PP111 = new ErrorCode("PP111", "Password should not contain sequential characters");
		
		/**
		 * Password contains login name
		 */
		public static final ErrorCode PP112 = new ErrorCode("PP112", "Password contains login name");
		
		/**
		 * The PP codes are built with the two-argument constructor, so both their HTTP status and
		 * their numeric code stay -1.
		 */
		public static final ErrorCode PP113 = new ErrorCode("PP113", "Password should not contain continuous characters");
		/**
		 * Error in sending request to TelesignApi
		 */
		public static final ErrorCode SMS101 = new ErrorCode("SMS101", "Error in sending request to TelesignApi");
		/**
		 * Error in Requesting status to Telesign api
		 */
		public static final ErrorCode SMS102 = new ErrorCode("SMS102", "Error in Requesting status to TelesignApi");
		
		/**
		 * These SMS codes carry no HTTP status, so updatePBR leaves the builder's status unchanged
		 * for them.
		 */
		public static final ErrorCode SMS103 = new ErrorCode("SMS103", "Error in Veriying Code to TelesignApi");
		
		public static final ErrorCode SMS104 = new ErrorCode("SMS104", "Error in Sending SMS to TelesignApi");
		
		public static final ErrorCode SMS105 = new ErrorCode("SMS105", "Error in requesting Phone Identity to TelesignApi");

		public static final ErrorCode SMS106 = new ErrorCode("SMS106", "Error in sending verification call to TelesignApi");
		
		public static final ErrorCode SMS107 = new ErrorCode("SMS107", "Mismatch. Keypress verification code not sent.");
		
		/**
		 * The number in these names is not passed as an HTTP status. They use the two-argument
		 * constructor, so getHttpResponseCode returns -1 for each of them.
		 */
		public static final ErrorCode TS400 = new ErrorCode("TS400", "Bad request to Telesign REST Api. Invalid parameter passed.");
		
		public static final ErrorCode TS401 = new ErrorCode("TS401", "Unauthorized. CustomerID does not exist/Account suspended.");
		
		public static final ErrorCode TS503 = new ErrorCode("TS503", "Service Unavailable. System unavailable; try again later");
		
		public static final ErrorCode SMS201 = new ErrorCode("SMS201", "SMS not allowed for this account");
		
		public static final ErrorCode SMS202 = new ErrorCode("SMS202", "Invalid User");
		
		public static final ErrorCode SMS203 = new ErrorCode("SMS203", "No Verified Phone Number for this user");
		
		public static final ErrorCode SMS204 = new ErrorCode("SMS204", "Invalid Verification Code");
		
		public static final ErrorCode SMS205 = new ErrorCode("SMS205", "Invalid Phone Number");
		
		public static final ErrorCode SMS206 = new ErrorCode("SMS206", "Phone Number is not verified");
		
		public static final ErrorCode INPUT_ERROR_101 = new ErrorCode("INPUT_ERROR_101", "XSS Detected");
		
		public static final ErrorCode INPUT_ERROR_102 = new ErrorCode("INPUT_ERROR_102", "Parameter validation failed");
		
		public static final ErrorCode U101 = new ErrorCode("U101", "Invalid Username");
		
		public static final ErrorCode U102 = new ErrorCode("U102", "Invalid Email Address");
		
		public static final ErrorCode U103 = new ErrorCode("U103", "Invalid Password");
		
		public static final ErrorCode U104 = new ErrorCode("U104", "No Such User");
		
		public static final ErrorCode U105 = new ErrorCode("U105", "Email Id not verified");
		
		public static final ErrorCode U106 = new ErrorCode("U106", "OpenId Email Conflict");
		
		public static final ErrorCode U107 = new ErrorCode("U107", "Account not Active");
		
		public static final ErrorCode U108 = new ErrorCode("U108", "Account registration is not confirmed.");
		
		public static final ErrorCode U109 = new ErrorCode("U109", "Third Party Signin Not Allowed");
		
		public static final ErrorCode U110 = new ErrorCode("U110", "User has paid subscription");
		
		public static final ErrorCode U111 = new ErrorCode("U111", "Blocked email Domain");
		
		public static final ErrorCode U112 = new ErrorCode("U112", "Account not Confirmed");
		/**
		 * U131 is declared before U130. Map registration does not depend on declaration order
		 * because each key is distinct.
		 */
		public static final ErrorCode U131 = new ErrorCode("U131", "Blocked + character in email");
		public static final ErrorCode U130 = new ErrorCode("U130", "Domain is restricted");
		
		public static final ErrorCode ZCC100 = new ErrorCode("ZCC100", "Invalid country code");
		
		public static final ErrorCode SIGNUP101 = new ErrorCode("SIGNUP101", "Signup not allowed");
		
		public static final ErrorCode FB101 = new ErrorCode("FB101", "OAuth Verification failed");
		
		public static final ErrorCode L101 = new ErrorCode("L101", "License Expected Data type Error");
		
		public static final ErrorCode L102 = new ErrorCode("L102", "No Of users Exceeds");
		
		public static final ErrorCode L103 = new ErrorCode("L103", "Attribute key not present in app license ");
		
		public static final ErrorCode L104 = new ErrorCode("L104", "Active Users More than downgrade count");
		
		public static final ErrorCode AS101 = new ErrorCode("AS101", "Spam User");
		
		public static final ErrorCode AS102 = new ErrorCode("AS102", "Spam Domain");
		
		public static final ErrorCode DDH101 = new ErrorCode("DDH101", "ZID needed in criteria");
		
		public static final ErrorCode DDH102 = new ErrorCode("DDH102", "AppName needed in criteria");
		
		public static final ErrorCode DDH103 = new ErrorCode("DDH103", "EmailID needed in criteria");
		
		public static final ErrorCode DDH104 = new ErrorCode("DDH104", "Or criteria not allowed");
		
		public static final ErrorCode DDH105 = new ErrorCode("DDH105", "Equals Operation only allowed");
		
		public static final ErrorCode JR101 = new ErrorCode("JR101", "Request Not found");
		
		public static final ErrorCode JR102 = new ErrorCode("JR102", "User is not personal user");
		
		public static final ErrorCode JR103 = new ErrorCode("JR103", "Approver is not admin");
		
		public static final ErrorCode JR104 = new ErrorCode("JR104", "Current user not found");
		
		public static final ErrorCode JR105 = new ErrorCode("JR105", "Current user belongs to different org");
		
		public static final ErrorCode JR106 = new ErrorCode("JR106", "Requested Account is personal account");

		public static final ErrorCode JR107 = new ErrorCode("JR107", "Current User and Joint Requested user differs");
		
		public static final ErrorCode LR101 = new ErrorCode("LR101", "Invalid time range for report generation");
		
		public static final ErrorCode LR102 = new ErrorCode("LR102", "Invalid report generation type");
		
		public static final ErrorCode LR103 = new ErrorCode("LR103", "Searchable param is not present");
		
		public static final ErrorCode OP101 = new ErrorCode("OP101", "Number of allowed domains exceeded the limit.");
		
		public static final ErrorCode OP102 = new ErrorCode("OP102", "Parent domain doesnot exist.");
		
		public static final ErrorCode OP103 = new ErrorCode("OP103", "Cannot add user - Max limit exceeded");
		
		public static final ErrorCode OP104 = new ErrorCode("OP104", "Cannot invite user - Max limit exceeded");
		
		public static final ErrorCode OP105 = new ErrorCode("OP105", "Number of child account exceeded the limit");
		
		public static final ErrorCode OP106 = new ErrorCode("OP106", "fullName change is not allowed.");
		
		public static final ErrorCode OP107 = new ErrorCode("OP107", "Primary email address change is not allowed.");
		
		public static final ErrorCode OP108 = new ErrorCode("OP108", "Secondary email address addition is not allowed.");
		
		public static final ErrorCode OP109 = new ErrorCode("OP109", "Number of allowed alias exceeded the limit.");
		
		public static final ErrorCode OP110 = new ErrorCode("OP110", "Cannot invite user - The user already rejected the invitation");
		
		public static final ErrorCode ACL01 = new ErrorCode("ACL01", "API Access Denied for current user role");
		
		public static final ErrorCode SI101 = new ErrorCode("SI101", "Unknown App");
		
		public static final ErrorCode OA100 = new ErrorCode("OA100", "Signature Validation Failed");
		
		public static final ErrorCode OA101 = new ErrorCode("OA101", "Possible CSRF Attack");
		
		public static final ErrorCode OA102 = new ErrorCode("OA102", "UnAuthorised request");
		
		public static final ErrorCode OA103 = new ErrorCode("OA103", "UnAuthenticated request");
		
		public static final ErrorCode OA104 = new ErrorCode("OA104", "Max Refresh token reached");
		
		public static final ErrorCode OA105 = new ErrorCode("OA105", "Max Api token limit reached");
		
		public static final ErrorCode OA106 = new ErrorCode("OA106", "Invalid javaScript domain");
		
		public static final ErrorCode OA107 = new ErrorCode("OA107", "Max Access Token limit reached");
		
		public static final ErrorCode OA108 = new ErrorCode("OA108", "Invalid Client");
		
		public static final ErrorCode G110 = new ErrorCode("G110", "Exception occured while adding the group member");
		
		public static final ErrorCode G116 = new ErrorCode("G116", "Cannot add/invite members to group - Max limit exceeded");

		public static final ErrorCode G119 = new ErrorCode("G119", "Group moderator is part of more than allowed groups");
		
		public static final ErrorCode G120 = new ErrorCode("G120", "All the Group members are part of more than allowed groups");
		
		public static final ErrorCode G121 = new ErrorCode("G121", "Sub group should be of same org as parent grp");
		
		public static final ErrorCode G122 = new ErrorCode("G122", "Sub Groups not allowed for Personal group");
		
		public static final ErrorCode G123 = new ErrorCode("G123", "Cannot add Group as a Member");
		
		public static final ErrorCode G124 = new ErrorCode("G124", "Cannot add as a sub group since it is already a parent of the child group");
		
		public static final ErrorCode G125 = new ErrorCode("G125", "In org group, member should be of same org");
		
		public static final ErrorCode D101 = new ErrorCode("D101", "A member can be a part of only one department");
		
		public static final ErrorCode D102 = new ErrorCode("D102", "A sub department can have only one parent");
		
		public static final ErrorCode D103 = new ErrorCode("D103", "Personal Groups not allowed for Department Group type");
		
		/**
		 * Lookup of the SORG codes, like all others, is by the exact string, so "sorg101" is not
		 * found.
		 */
		public static final ErrorCode SORG101 = new ErrorCode("SORG101", "Invalid Org Type");
		
		public static final ErrorCode SORG102 = new ErrorCode("SORG102", "Given ZSOID is not part of the Org Type");
		
		public static final ErrorCode SORG103 = new ErrorCode("SORG103", "Invalid ServiceOrg Member");
		
		public static final ErrorCode SORG104 = new ErrorCode("SORG104", "Invalid ServiceOrg Domain");
		
		public static final ErrorCode SORG105 = new ErrorCode("SORG105", "Given Domain is not part of the ZSOID");
		
		public static final ErrorCode SORG106 = new ErrorCode("SORG106", "User has been part of more than one ServiceOrg");
		
		public static final ErrorCode SORG107 = new ErrorCode("SORG107", "Domain is not part of the ServiceOrg");
		
		public static final ErrorCode SORG108 = new ErrorCode("SORG108", "No such ServiceOrg");
		
		public static final ErrorCode SORG109 = new ErrorCode("SORG109", "Conflicting users for migrating ServiceOrg to Org");
		
		public static final ErrorCode SORG110 = new ErrorCode("SORG110", "Invalid ServiceOrg Owner for migrating ServiceOrg to Org");
		
		public static final ErrorCode SORG111 = new ErrorCode("SORG111", "ServiceOrg is not active");
		
		public static final ErrorCode SORG112 = new ErrorCode("SORG112", "ServiceOrg is not associated with an Org");

		public static final ErrorCode SORG113 = new ErrorCode("SORG113", "Cannot migrate Personal User to ServiceOrg. Invite the user to Org and proceed");
		
		public static final ErrorCode SORG114 = new ErrorCode("SORG114", "Not allowed to add external user into ServiceOrg which is associated with an Org");
		
		public static final ErrorCode SORG115 = new ErrorCode("SORG115", "ClosedOrg user is not allowed to collaborate with other Org users");
		
		public static final ErrorCode SORG116 = new ErrorCode("SORG116", "ServiceOrg is already associated with an Org");
		
		public static final ErrorCode SORG117 = new ErrorCode("SORG117", "Invalid Parent Account");
		
		public static final ErrorCode SORG118 = new ErrorCode("SORG118", "Parent AppAccount should be part of same org");
		
		public static final ErrorCode SORG119 = new ErrorCode("SORG119", "User must be member of Parent Account");
		
		public static final ErrorCode SORG120 = new ErrorCode("SORG120", "ServiceOrg already associated with a Parent Account");

		public static final ErrorCode SORG121 = new ErrorCode("SORG121", "Not allowed to disassociate Parent Account");
		
		public static final ErrorCode SORG122 = new ErrorCode("SORG122", "ServiceOrg not associated with any Parent Account");

		public static final ErrorCode SORG123 = new ErrorCode("SORG123", "Invalid Parent Account Org type");
		
		public static final ErrorCode SORG124 = new ErrorCode("SORG124", "Not Allowed to move to Org");
		
		public static final ErrorCode SORG125 = new ErrorCode("SORG125", "Invalid User Type in Parent Account");

		public static final ErrorCode SORG126 = new ErrorCode("SORG126", "User is not active in Parent Account");

		public static final ErrorCode DHE101 = new ErrorCode("DHE101", "Email hosted in mail");
		
		public static final ErrorCode AT100 = new ErrorCode("AT100", "Invalid Token");
		
		public static final ErrorCode AT101 = new ErrorCode("AT101", "URL Scope not sent");
		
		public static final ErrorCode AT102 = new ErrorCode("AT102", "Invalid URL Scope");
		
		public static final ErrorCode AT103 = new ErrorCode("AT103", "Domain Mismatches");
		
		public static final ErrorCode AT104 = new ErrorCode("AT104", "InActive User");
		
		public static final ErrorCode AT105 = new ErrorCode("AT105", "Token Expired");
		
		public static final ErrorCode TPT100 = new ErrorCode("TPT100", "Monitor Token can't be deleted");
		
		public static final ErrorCode AA100 = new ErrorCode("AA100", "Invalid AppName");
		
		public static final ErrorCode AA101 = new ErrorCode("AA101", "User should be in same account");

		public static final ErrorCode AA102 = new ErrorCode("AA102", "No Of appAccount exceeded for the Account");

		public static final ErrorCode AA103 = new ErrorCode("AA103", "AppAccount Does not Exist");

		public static final ErrorCode AA104 = new ErrorCode("AA104", "AppAccount cannot be Updated/Deleted via User");
		
		public static final ErrorCode AA105 = new ErrorCode("AA105", "Invalid Role name/ZARID");
		
		/**
		 * Shares its description with SORG119, and AA108 shares its description with SORG118. Only
		 * the code name in getMessage and in the proto tells these pairs apart.
		 */
		public static final ErrorCode AA106 = new ErrorCode("AA106", "User must be member of Parent Account");
		
		public static final ErrorCode AA107 = new ErrorCode("AA107", "AppAccount already associated with a Parent Account");

		public static final ErrorCode AA108 = new ErrorCode("AA108", "Parent AppAccount should be part of same org");

		public static final ErrorCode AA109 = new ErrorCode("AA109", "Not allowed to disassociate Parent Account");
		
		public static final ErrorCode AA110 = new ErrorCode("AA110", "AppAccount not associated with any Parent Account");
		
		public static final ErrorCode AA111 = new ErrorCode("AA111", "InActive/Closed AppAccount");

		/**
		 * The last constant. Each constant above is registered during ErrorCode's static
		 * initialisation in declaration order.
		 */
		public static final ErrorCode AA112 = new ErrorCode("AA112", "Invalid Service Type");
		
		/**
		 * A code's fixed text. getMessage and updatePBR use it whenever no message is set.
		 */
		private final String description;
		/**
		 * Holds -1 unless the four-argument constructor was given a value. Of the constants, only
		 * Z102 and Z103 set it.
		 */
		private final int errorCode;
		/**
		 * Holds -1 unless a status was given. Among the constants, only the A codes set it.
		 */
		private final int httpResponseCode;
		private final String eCode;
		/**
		 * The only public constructor, so other code can add codes of its own. These codes have no
		 * status or numeric code, and they still enter the shared map and can replace a constant
		 * that uses the same string.
		 */
		public ErrorCode(String ecode, String description)
		{
			this(ecode, description, -1);
		}
		private ErrorCode(String ecode, String description, int statusCode)
		{
			this(ecode, description, statusCode, -1);
		}
		/**
		 * Registers this instance in the map while it is still being constructed, so the map holds
		 * every instance, including ones that are never stored in a constant.
		 */
		private ErrorCode(String ecode, String description, int statusCode, int code)
		{
			this.description = description;
			this.httpResponseCode = statusCode;
			this.errorCode = code;
			this.eCode = ecode;
			map.put(ecode, this);
		}
		
		/**
		 * Returns null for a string that was never registered. The proto constructor checks for
		 * that null before it uses the result.
		 */
		public static ErrorCode getErrorDes(String ecode)
		{
			return map.get(ecode);
		}
		
		public String getDescription()
		{
			return this.description;
		}
		
		/**
		 * Returns -1 when no numeric code was given. For example, Z102 returns 1001 and Z101
		 * returns -1.
		 */
		public int getErrorCode()
		{
			return this.errorCode;
		}
		/**
		 * Tells a real numeric code from the -1 that marks it as absent.
		 */
		public boolean hasErrorCode()
		{
			return this.errorCode != -1;
		}
		
		public int getHttpResponseCode()
		{
			return this.httpResponseCode;
		}
		/**
		 * updatePBR calls this before writing the status, so codes without one leave the builder's
		 * status untouched.
		 */
		public boolean hasHttpResponseCode()
		{
			return this.httpResponseCode != -1;
		}

		/**
		 * Returns the string the code was registered under, such as "A101". getMessage prints it,
		 * and updatePBR writes it as the proto's error code.
		 */
		public String name()
		{
			return this.eCode;
		}
	}
	
	/**
	 * Leaves the message null, so getMessage shows the code's description. The resource stays an
	 * empty string, there are no columns and there is no cause.
	 */
	public ResourceException(ErrorCode errorCode)
	{
		this.errorCode = errorCode;
	}
	
	/**
	 * Delegates with no error columns.
	 */
	public ResourceException(String resource, ErrorCode errorCode, String message)
	{
		this(resource, errorCode, message, null);
	}
	
	public ResourceException(ErrorCode errorCode, String message)
	{
		this(errorCode, message, null);
	}
	
	/**
	 * Passes a null resource, which replaces the empty-string default. getErrorResource then
	 * returns null, and updatePBR substitutes the builder's resource type.
	 */
	public ResourceException(ErrorCode errorCode, String message, List<String> errorColumns)
	{
		this(null, errorCode, message, errorColumns);
	}

	/**
	 * Stores the column list reference without copying it. A later addErrorColumn therefore
	 * appends to the caller's list, which must be modifiable if that is used.
	 */
	public ResourceException(String resource, ErrorCode errorCode, String message, List<String> errorColumns)
	{
		this.errorResource = resource;
		this.errorCode = errorCode;
		this.message = message;
		this.errorColumns = errorColumns;
	}
	
	/**
	 * Sets the throwable as the cause and builds the message from its class and text. For example,
	 * an IOException with the text "disk full" gives "java.io.IOException : disk full". A
	 * throwable without text gives "... : null". t must not be null, and because the message is
	 * never empty, the description is never shown.
	 */
	public ResourceException(ErrorCode errorCode, Throwable t)
	{
		super(t);
		this.errorCode = errorCode;
		this.message = t.getClass().getName() + " : " + t.getMessage();
	}

	public ResourceException(RepresentationProto.PBRepresentationOrBuilder pbr) {
		// Without an error code, or with a code string never registered here, the HTTP status picks
		// one: 401 gives A101, 404 gives A102, anything else gives Z101. The columns are copied,
		// because the message's list can't be changed and addErrorColumn adds to it.
		this((pbr.hasErrorCode() && ErrorCode.getErrorDes(pbr.getErrorCode()) != null ? ErrorCode.getErrorDes(pbr.getErrorCode()) : getErrorCode(pbr.getHttpResponseCode())),
				pbr.getErrorCause(), new ArrayList<String>(pbr.getErrorColumnList()));
		// Prefers the proto's own error resource and otherwise falls back to its resource type.
		setErrorResource(pbr.hasErrorResource() ? pbr.getErrorResource() : pbr.getResourceType());
		// Keeps the given object itself, so getRepresentation returns the same reference.
		setRepresentation(pbr);
		// Without a localized message in the proto, the field stays null.
		if(pbr.hasLocalizedMessage())
		{
			setLocalizedMessage(pbr.getLocalizedMessage());
		}
	}

	/**
	 * Returns this exception's code. The static overload below instead maps an HTTP status to a
	 * code.
	 */
	public ErrorCode getErrorCode()
	{
		return this.errorCode;
	}
	@Override
	public String getMessage()
	{
		// Combines the runtime class name, the code string and the message or description. For
		// example, R102 with the message "bad id" gives the class name followed by ": R102: bad
		// id", and Z101 with no message ends in ": Z101: General Error". A subclass shows its own
		// name.
		return this.getClass().getName() + ": "+this.errorCode.name() + ": " + (!hasErrorMessage() ? this.errorCode.getDescription() : this.message);
	}
	@Override
	public String toString()
	{
		// Throwable's default would print the class name followed by getLocalizedMessage, which
		// here is often null. Delegating keeps toString identical to getMessage.
		return getMessage();
	}
	/**
	 * Returns the raw message, which may be null and carries none of getMessage's prefix.
	 */
	public String getErrorMessage()
	{
		return message;
	}
	public boolean hasErrorMessage()
	{
		// Treats an empty string the same as null, so "" falls back to the description.
		return message != null && !message.isEmpty();
	}
	
	/**
	 * Matches only these two statuses exactly, so 403, 0 or -1 all give Z101. A101 and A102 carry
	 * 401 and 404 themselves, so updatePBR writes those statuses back, while a status such as 500
	 * is lost because Z101 has none.
	 */
	public static ErrorCode getErrorCode(int statuscode) {
		if(statuscode == HttpURLConnection.HTTP_UNAUTHORIZED) {
			return ErrorCode.A101;
		} else if(statuscode == HttpURLConnection.HTTP_NOT_FOUND) {
			return ErrorCode.A102;
		} else {
			return ErrorCode.Z101;
		}
		
	}
	
	/**
	 * Uses the constant's name(), not toString(), which matches the strings stored by
	 * addErrorColumn(Enum).
	 */
	public boolean isErrorColumn(Enum column)
	{
		return isErrorColumn(column.name());
	}
	
	public boolean isErrorColumn(String column)
	{
		// Returns false when no list is set. Otherwise it is an exact, case-sensitive match
		// through equals.
		return hasErrorColumns() && errorColumns.contains(column);
	}
	
	public boolean hasErrorColumns()
	{
		// True for any list that has been set, even an empty one.
		return errorColumns != null;
	}
	
	public List<String> getErrorColumns()
	{
		// Returns the stored list itself, not a copy, so changes to it affect this exception.
		return errorColumns;
	}
	
	public ResourceException addErrorColumn(Enum column)
	{
		// Stores the constant's name(). For example, a constant EMAIL is stored as "EMAIL".
		return addErrorColumn(column.name());
	}
	
	public ResourceException addErrorColumn(String column)
	{
		// Creates the list only on the first add, so hasErrorColumns stays false until a column is
		// added.
		if(errorColumns == null)
		{
			errorColumns = new ArrayList<String>();
		}
		// Duplicates are kept. Adding the same column twice stores it twice, and updatePBR writes
		// it twice.
		errorColumns.add(column);
		return this;
	}
	
	public ResourceException setErrorColumn(List<String> columns)
	{
		// Replaces any earlier columns without copying. Passing null clears them and makes
		// hasErrorColumns false.
		this.errorColumns = columns;
		return this;
	}

	public String getErrorResource()
	{
		return errorResource;
	}

	/**
	 * Being final, it cannot be overridden, so the call from the proto constructor always runs
	 * this body.
	 */
	public final ResourceException setErrorResource(String errorResource)
	{
		this.errorResource = errorResource;
		return this;
	}

	public RepresentationProto.PBRepresentationOrBuilder getRepresentation()
	{
		return representation;
	}

	/**
	 * Final for the same reason, and it stores the reference as given.
	 */
	public final ResourceException setRepresentation(RepresentationProto.PBRepresentationOrBuilder representation)
	{
		this.representation = representation;
		return this;
	}

	/**
	 * Returns this for chaining. The value is written to the proto by updatePBR.
	 */
	public ResourceException setLocalizedMessage(String localizedMessage)
	{
		this.localizedMessage = localizedMessage;
		return this;
	}

	@Override
	public String getLocalizedMessage()
	{
		// Returns null unless a localized message was set. Throwable would otherwise fall back to
		// getMessage here.
		return localizedMessage;
	}

	/**
	 * Mutates the given builder in place and returns the exception, not the builder. Only a null
	 * resource falls back to the builder's resource type, so an empty string is written as is.
	 */
	public ResourceException updatePBR(RepresentationProto.PBRepresentation.Builder pbr)
	{
		// The cause written here is the bare message, or the code's description when there is none,
		// without the class name and code that getMessage() prefixes, so reading it back through the
		// PBRepresentation constructor gives the same getMessage(). For example, Z101 with no message
		// is written as "General Error". The error class is the runtime class of the ErrorCode
		// object, so a subclass of ErrorCode shows its own name.
		pbr.setErrorCode(this.getErrorCode().name()).setExceptionClass(this.getClass().getName()).setErrorClass(this.getErrorCode().getClass().getName())
				.setErrorCause(!hasErrorMessage() ? this.getErrorCode().getDescription() : this.message).setErrorResource(this.getErrorResource() == null ? pbr.getResourceType() : this.getErrorResource());
		
		// Only codes built with a status write one. Others keep whatever status the builder
		// already had.
		if(this.getErrorCode().hasHttpResponseCode())
		{
			pbr.setHttpResponseCode(this.getErrorCode().getHttpResponseCode());
		}
		// Skipped when unset, so an existing localized message in the builder is kept.
		if(this.getLocalizedMessage() != null)
		{
			pbr.setLocalizedMessage(this.getLocalizedMessage());
		}
		if(this.hasErrorColumns())
		{
			// Appends to any columns the builder already holds instead of replacing them. Calling
			// this method twice on one builder therefore repeats each column.
			for (String errorColumn : this.getErrorColumns())
			{
				pbr.addErrorColumn(errorColumn);
			}
		}
		return this;
	}
}
