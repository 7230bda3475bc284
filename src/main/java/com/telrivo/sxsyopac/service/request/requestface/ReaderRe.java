/*
 * Supplies a reader and password for requests that identify the reader.
 */
package com.telrivo.sxsyopac.service.request.requestface;

import com.telrivo.sxsyopac.data.domain.Reader;

public interface ReaderRe {
	Reader getReader();

	String getPassword();
}
