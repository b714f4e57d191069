package unnamed;

import java.util.regex.Pattern;

public class ServerUrl {
    /** mumble://user:password@host:port/…: group 2 user, 4 password, 5 host, 7 port. */
    public static final Pattern PATTERN = Pattern.compile("^mumble://(([^:@/]+)(:([^@/]*))?@)?([^:@/]+)(:(\\d+))?(/.*)?$");
}
