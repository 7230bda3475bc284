/*
 * Fixed pairing of a Reader with its password. The login, profile, password, lost-report and
 * prelend calls read rdid and login id from it.
 */
package com.telrivo.sxsyopac.service.request.reimpl;

import com.telrivo.sxsyopac.data.domain.Reader;
import com.telrivo.sxsyopac.service.request.requestface.ReaderRe;

public class ReaderImpl implements ReaderRe {
	private final Reader reader;
	private final String password;

	public ReaderImpl(Reader reader, String password) {
		this.reader = reader;
		this.password = password;
	}

	@Override
	public Reader getReader() {
		return reader;
	}

	@Override
	public String getPassword() {
		return password;
	}
}
