package io.github.altarel.promotedactions;

public final class R
{
  private R() {}
  
  public static final class dimen
  {
    public static final int dim4dp = 2131165349;
    public static final int dim5dp = 2131165352;
    public static final int dim6dp = 2131165353;
    public static final int dim7dp = 2131165354;
    public static final int dim8dp = 2131165355;
    public static final int dim9dp = 2131165356;
    public static final int dim10dp = 2131165341;
    public static final int dim12dp = 2131165342;
    public static final int dim16dp = 2131165343;
    public static final int dim18dp = 2131165344;
    public static final int dim20dp = 2131165345;
    public static final int dim22dp = 2131165346;
    public static final int dim30dp = 2131165347;
    public static final int dim37dp = 2131165348;
    public static final int dim54dp = 2131165350;
    public static final int dim56dp = 2131165351;
    
    private dimen() {}
  }
  
  public static final class drawable
  {
    public static final int ic_launcher = 2131231210;
    
    private drawable() {}
  }
  
  public static final class layout
  {
    public static final int promoted_action_button = 2131493298;
    public static final int main_promoted_action_button = 2131493232;
    
    private layout() {}
  }
  
  public static final class string
  {
    public static final int app_name = 2131558438;
    
    private string() {}
  }
}
