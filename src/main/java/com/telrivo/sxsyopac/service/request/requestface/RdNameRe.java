/*
 * Accessors for the register name whose availability is checked on the server.
 */
package com.telrivo.sxsyopac.service.request.requestface;

public interface RdNameRe {
	void setRdRegisterName(String rdRegisterName);

	String getRdRegisterName();
}
