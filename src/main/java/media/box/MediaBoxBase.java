/*
 * Abstract container box base that holds a version number, defaulting to 1, for subclasses.
 */
package media.box;

import media.api.Box;
import media.container.ContainerBox;

public abstract class MediaBoxBase
    extends
        ContainerBox
    implements
        Box
{
    protected int version = 1;

    protected MediaBoxBase
    (
        String type
    )
    {
        super( type );
    }
}
