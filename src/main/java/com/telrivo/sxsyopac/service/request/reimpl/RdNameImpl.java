/*
 * Mutable holder for the register name that checkRdRegisterNameAvailable sends as rdRegisterName
 * to ask whether it is free.
 */
package com.telrivo.sxsyopac.service.request.reimpl;

import com.telrivo.sxsyopac.service.request.requestface.RdNameRe;

public class RdNameImpl implements RdNameRe {
	private String rdRegisterName;

	@Override
	public void setRdRegisterName(String rdRegisterName) {
		this.rdRegisterName = rdRegisterName;
	}

	@Override
	public String getRdRegisterName() {
		return rdRegisterName;
	}
}
