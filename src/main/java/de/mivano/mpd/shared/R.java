package de.mivano.mpd.shared;

public final class R {
  private R() {}

  public static final class drawable {
	private drawable() {}
	public static int ic_launcher_monochrome = 2131230899;

  }
    
}
