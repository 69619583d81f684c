/*
 * These JUnit tests cover the ErrorCode catalogue and the ResourceException built on it: how codes
 * and HTTP statuses are looked up, how messages fall back, and how error columns are kept. They
 * also cover the round trip through a PBRepresentation builder, where updatePBR writes fields and
 * the representation constructor reads them back. Codes registered at run time stay in the shared
 * catalogue after their test ends.
 */
package com.zoho.resource;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

import com.zoho.resource.ResourceException.ErrorCode;

class ResourceExceptionTest
{
	/**
	 * The enum constant is passed where a column name is expected, and the test expects it to
	 * match the string "EMAIL".
	 */
	private enum Column
	{
		EMAIL
	}

	@Test
	void catalogueLooksUpBuiltInCodesWithTheirStatusAndNumericCode()
	{
		assertSame(ErrorCode.A104, ErrorCode.getErrorDes("A104"));
		assertEquals(401, ErrorCode.A104.getHttpResponseCode());
		assertFalse(ErrorCode.A104.hasErrorCode());
		assertEquals(1004, ErrorCode.Z103.getErrorCode());
		assertFalse(ErrorCode.Z103.hasHttpResponseCode());
		// An unknown code string gives null rather than an exception.
		assertNull(ErrorCode.getErrorDes("NO_SUCH_CODE"));
	}

	@Test
	void codeRegisteredAtRunTimeIsFoundAndARegistrationAgainReplacesIt()
	{
		// Constructing an ErrorCode is enough to register it under its code string, with no
		// status, which the getter reports as -1.
		ErrorCode first = new ErrorCode("X901", "First");
		assertSame(first, ErrorCode.getErrorDes("X901"));
		assertEquals(-1, first.getHttpResponseCode());
		// A second code with the same string takes over the lookup from the first.
		ErrorCode second = new ErrorCode("X901", "Second");
		assertSame(second, ErrorCode.getErrorDes("X901"));
	}

	@Test
	void raisingCarriesTheMessageOrFallsBackToTheDescription()
	{
		ResourceException e = new ResourceException(ErrorCode.R103, "bad path");
		assertEquals("com.zoho.resource.ResourceException: R103: bad path", e.getMessage());
		assertEquals(e.getMessage(), e.toString());
		// An empty message is treated like none, so the description "Invalid URI" is used instead.
		assertEquals("com.zoho.resource.ResourceException: R103: Invalid URI", new ResourceException(ErrorCode.R103, "").getMessage());
		assertFalse(new ResourceException(ErrorCode.R103).hasErrorMessage());
		// Unlike Throwable's default, the localized message stays null until it is set.
		assertNull(e.getLocalizedMessage());
	}

	@Test
	void raisingWrapsACause()
	{
		IOException cause = new IOException("closed");
		ResourceException e = new ResourceException(ErrorCode.Z113, cause);
		assertSame(cause, e.getCause());
		// For a cause, the error message is the cause's class name, " : ", then its message.
		assertEquals("java.io.IOException : closed", e.getErrorMessage());
	}

	@Test
	void httpStatusMapsTo401And404CodesAndElseTheGeneralError()
	{
		assertSame(ErrorCode.A101, ResourceException.getErrorCode(401));
		assertSame(ErrorCode.A102, ResourceException.getErrorCode(404));
		// 403 is expected to give the general Z101, not A103, even though A103 carries status 403.
		assertSame(ErrorCode.Z101, ResourceException.getErrorCode(403));
	}

	@Test
	void errorColumnsAreAddedByNameAndClearedWithNull()
	{
		ResourceException e = new ResourceException(ErrorCode.Z108, "bad mail");
		assertFalse(e.isErrorColumn(Column.EMAIL));
		e.addErrorColumn(Column.EMAIL).addErrorColumn("EMAIL");
		assertTrue(e.isErrorColumn("EMAIL"));
		// Adding the same column twice keeps both entries, in insertion order.
		assertEquals(Arrays.asList("EMAIL", "EMAIL"), e.getErrorColumns());
		// Passing null clears the list, and the exception is returned for chaining.
		assertFalse(e.setErrorColumn(null).hasErrorColumns());
	}

	@Test
	void updatePBRWritesTheErrorAndStatusOnlyForCodesThatHaveOne()
	{
		// The preset 500 checks that Z105, which has no status of its own, leaves the builder's
		// status alone.
		RepresentationProto.PBRepresentation.Builder pbr = RepresentationProto.PBRepresentation.newBuilder().setHttpResponseCode(500);
		new ResourceException("user", ErrorCode.Z105, "no", new ArrayList<String>(Arrays.asList("NAME"))).setLocalizedMessage("non").updatePBR(pbr);
		assertEquals("Z105", pbr.getErrorCode());
		assertEquals(500, pbr.getHttpResponseCode());
		assertEquals("user", pbr.getErrorResource());
		assertEquals("no", pbr.getErrorCause());
		assertEquals(Arrays.asList("NAME"), pbr.getErrorColumnList());
		assertEquals("non", pbr.getLocalizedMessage());
		assertEquals("com.zoho.resource.ResourceException", pbr.getExceptionClass());
		assertEquals("com.zoho.resource.ResourceException$ErrorCode", pbr.getErrorClass());

		// The second update on the same builder overwrites the first: 403 replaces 500, and the
		// resource goes back to empty because A103 was raised without one.
		new ResourceException(ErrorCode.A103).updatePBR(pbr);
		assertEquals(403, pbr.getHttpResponseCode());
		assertEquals("", pbr.getErrorResource());
	}

	@Test
	void updatePBRFallsBackToTheResourceTypeWhenNoResourceWasGiven()
	{
		RepresentationProto.PBRepresentation.Builder pbr = RepresentationProto.PBRepresentation.newBuilder().setResourceType("group");
		new ResourceException(ErrorCode.G123, "member").updatePBR(pbr);
		// With no resource given, the builder's resource type "group" is used as the error
		// resource.
		assertEquals("group", pbr.getErrorResource());
	}

	@Test
	void representationRebuildsTheExceptionFromTheCodeString()
	{
		RepresentationProto.PBRepresentation pbr = RepresentationProto.PBRepresentation.newBuilder().setErrorCode("A103").setErrorCause("denied")
				.addErrorColumn("ROLE").setResourceType("user").setLocalizedMessage("refuse").build();
		ResourceException e = new ResourceException(pbr);
		assertSame(ErrorCode.A103, e.getErrorCode());
		assertEquals("denied", e.getErrorMessage());
		assertTrue(e.isErrorColumn("ROLE"));
		// Columns read from the representation can still be appended to afterwards.
		assertEquals(Arrays.asList("ROLE", "GROUP"), e.addErrorColumn("GROUP").getErrorColumns());
		assertEquals("user", e.getErrorResource());
		assertEquals("refuse", e.getLocalizedMessage());
		// The exception keeps the built representation itself, not a copy.
		assertSame(pbr, e.getRepresentation());
	}

	@Test
	void representationWithoutAKnownCodeTakesItFromTheStatus()
	{
		// With no code string set, the code is expected to come from status 404, giving A102.
		ResourceException fromStatus = new ResourceException(RepresentationProto.PBRepresentation.newBuilder().setHttpResponseCode(404).setErrorResource("org").build());
		assertSame(ErrorCode.A102, fromStatus.getErrorCode());
		assertEquals("org", fromStatus.getErrorResource());
		assertNull(fromStatus.getLocalizedMessage());
		// An unrecognised code string also falls back to the status, so 401 gives A101.
		ResourceException unknown = new ResourceException(RepresentationProto.PBRepresentation.newBuilder().setErrorCode("NO_SUCH_CODE").setHttpResponseCode(401).build());
		assertSame(ErrorCode.A101, unknown.getErrorCode());
		// The message is built from the fallback code's description.
		assertEquals("com.zoho.resource.ResourceException: A101: Unauthorized", unknown.getMessage());
	}
}
