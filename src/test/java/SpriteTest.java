import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

public class SpriteTest {

    @BeforeClass
    public static void startForImages() {
        Phone.start();
    }

    @Test
    public void aFrameOutOfRangeKeepsTheCurrentOne() {
        Sprite sprite = new Sprite("/BotonMenu", 2, 2);
        sprite.setFrame((byte) 1);
        assertEquals(1, sprite.currentFrame);
        sprite.setFrame((byte) 2);
        assertEquals(1, sprite.currentFrame);
        sprite.setFrame((byte) -1);
        assertEquals(1, sprite.currentFrame);
    }
}
