package com.hubspot.content;

import com.hubspot.content.model.hubdb.HubDbTable;

/**
 * Holds the target table together with the inherited export settings.
 */
public class HubDbTableContext extends ExportSettings
{

    /**
     * Null until setTable is called.
     */
    private HubDbTable table;


    public HubDbTableContext() {
        super();
    }

    public HubDbTable getTable()
    {
        return table;
    }


    public void setTable( HubDbTable table )
    {
        this.table = table;
    }

}
