package devon.core;

import devon.core.exception.DevonException;
import devon.core.log.LLog;
import devon.core.log.LLogUtils;

/**
 * Validate Core configuration for DevON Framework.
 */
public class LCoreConfigValidator extends LAbstractConfigValidator{

    /**
     * Constructor.
     * @throws DevonException It may occur on configuration loading.
     */
    public LCoreConfigValidator() throws DevonException{}

    /**
     * {@inheritDoc}
     */
    @Override
    public void validate() throws Exception{

        // validate devon-core.xml
        validateXML("core");

        // check base target directory
        this.checkExistingDirectory("/devon/core/log/base-target");

        // check encoding.
        String encoding = conf.get("/devon/core/encoding");
        // The encoding is only reported through message COR_CFV_001, and no value is rejected
        // here.
        LLog.devon.write(LLogUtils.toString("COR_CFV_001", encoding));
    }
}
