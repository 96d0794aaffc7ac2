/*
 * Escapes a fixed set of characters by putting a backslash in front of each: single and double
 * quotes, hyphen, semicolon, equals sign, slash and backslash. Newline and carriage return become
 * the two-character sequences \n and \r. URL filtering applies exactly the same escaping.
 */
package org.fenvavia.i18n.filter;

public class SQLFilter
  implements Filter
{
  public String doFilter(String str)
  {
	// A null input throws from the StringBuffer constructor.
	StringBuffer result = new StringBuffer(str);

    for (int i = 0; i < result.length(); i++) {
      switch (result.charAt(i))
      {
      case '\'':
        result.replace(i, i + 1, "\\'");
        // Step over the inserted backslash so the loop resumes after the original character. For
        // example, "a'b" becomes "a\'b" and i goes from 1 to 2, then to 3 ('b'). Without this
        // step, an escaped backslash would be seen again and escaped without end.
        i++;

        break;
      case '"':
        result.replace(i, i + 1, "\\\"");
        i++;

        break;
      case '\n':
        result.replace(i, i + 1, "\\n");
        i++;

        break;
      case '\r':
        result.replace(i, i + 1, "\\r");
        i++;

        break;
      case '-':
        result.replace(i, i + 1, "\\-");
        i++;

        break;
      case ';':
        result.replace(i, i + 1, "\\;");
        i++;

        break;
      case '=':
        result.replace(i, i + 1, "\\=");
        i++;

        break;
      case '/':
        result.replace(i, i + 1, "\\/");
        i++;

        break;
      case '\\':
        result.replace(i, i + 1, "\\\\");
        i++;
      }
    }

    return result.toString();
  }

  public String doFilterUrl(String str)
  {
    return doFilter(str);
  }
}
