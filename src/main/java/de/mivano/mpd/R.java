package de.mivano.mpd;

public final class R {
  private R() {}

  public static final class drawable {
	private drawable() {}
	public static int ic_launcher_background = 2131230897;
	public static int ic_launcher_foreground = 2131230898;

  }

  public static final class mipmap {
	private mipmap() {}
	public static int ic_launcher = 2131623936;
	public static int ic_launcher_round = 2131623937;

  }

  public static final class string {
	private string() {}
	public static int app_name = 2131755040;
 
  }

  public static final class style {
	private style() {}
	public static int Theme_MPDNative = 2131820846;
 
  }

  public static final class xml {
	private xml() {}
	public static int file_paths = 2131951616;
	public static int locales_config = 2131951617;
	public static int network_security_config = 2131951618;

  }
    
}
