CREATE TABLE provider (
    id         BIGSERIAL PRIMARY KEY,
    name       VARCHAR(255) NOT NULL UNIQUE,
    is_default BOOLEAN NOT NULL DEFAULT FALSE
);

CREATE TABLE partner (
    id   BIGSERIAL PRIMARY KEY,
    code VARCHAR(255),
    name VARCHAR(1024)
);

CREATE TABLE partner_provider (
    partner_id  BIGINT NOT NULL REFERENCES partner (id),
    provider_id BIGINT NOT NULL REFERENCES provider (id),
    PRIMARY KEY (partner_id, provider_id)
);

CREATE TABLE source_point (
    id      BIGSERIAL PRIMARY KEY,
    name    VARCHAR(255) NOT NULL UNIQUE,
    path    VARCHAR(4096) NOT NULL UNIQUE,
    archive VARCHAR(4096) NOT NULL,
    mask    VARCHAR(1024)
);

CREATE TABLE reader (
    id                  BIGSERIAL PRIMARY KEY,
    source_point_id     BIGINT NOT NULL UNIQUE REFERENCES source_point (id),
    partner_code_xpath  VARCHAR(4096),
    partner_name_xpath  VARCHAR(4096),
    document_type_xpath VARCHAR(4096)
);

CREATE TABLE destination_point (
    id            BIGSERIAL PRIMARY KEY,
    provider_id   BIGINT NOT NULL REFERENCES provider (id),
    path          VARCHAR(4096) NOT NULL,
    document_type VARCHAR(255)
);
