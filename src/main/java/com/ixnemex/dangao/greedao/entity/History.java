package com.ixnemex.dangao.greedao.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A search term: the user's own history in the HISTORY table, and the hot words from the server.
 */
@Entity
public class History {
    /**
     * Null until the row is inserted, when HistoryDao sets it to the new rowid.
     */
    @Id
    private Long id;
    private String name;

    public History() {
    }

    public History(Long id, String name) {
        this.id = id;
        this.name = name;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
