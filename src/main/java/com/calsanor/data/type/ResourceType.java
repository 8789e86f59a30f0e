package com.calsanor.data.type;

/**
 * Server resource type ids (the same ids UriHelper.getDataTypeByResourceTypeId maps).
 */
public enum ResourceType {
    GAME(1L), SOFTWARE(2L), NETGAME(5L);

    private final Long id;

    ResourceType(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }
}
